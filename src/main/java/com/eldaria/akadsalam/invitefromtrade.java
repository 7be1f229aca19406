/*
 * Fetches the signed-in user's invitations from a web service, shows up to five of them in fixed
 * row slots, and lets the user accept one. onCreate reads the user id from SessionManager, resets
 * the slot counter tt and calls hubung, which checks connectivity and starts MyAsync. MyAsync
 * downloads JSON on a background thread, then on the UI thread calls showItem once per entry,
 * raising tt after each call so entries fill slots 0 to 4 in order. The first button in a slot
 * runs ngontrak, which stores the entry id in reqidxx and goes through ambil and hubungx to
 * MyAsyncx; MyAsyncx sends that id and toasts the returned "sukses" value into reqidxxx. The
 * second button only shows a toast.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class invitefromtrade extends AppCompatActivity {

    /**
     * Used only in onCreate to read the user id; no other session call is made here.
     */
    SessionManager session;
    /**
     * User id read once in onCreate and appended to the MyAsync query string as the idi parameter.
     */
    String aw;
    /**
     * Id of the entry whose first button was last tapped. It is set by ngontrak before MyAsyncx
     * starts and read in doInBackground, because the task takes no parameters.
     */
    String reqidxx;
    /**
     * Last "sukses" value from MyAsyncx. It starts empty, so ambil returns "" until a first
     * response has been parsed.
     */
    String reqidxxx = "";
    /**
     * Slot counter. Valid slots are 0 to 4; entries handled once it reaches 5 or more match no
     * branch in showItem and are not shown.
     */
    Integer tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, including the toolbar lookup just
        // below and every lookup in showItem.
        setContentView(R.layout.activity_invitefromtrade);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the up arrow is enabled only when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        session = new SessionManager(getApplicationContext());
        aw = session.uid();
        // Starts filling at slot 0. onCreate runs again after the activity is recreated, and the
        // new layout is empty, so counting restarts with it.
        tt =0;
        hubung();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this activity instead of navigating to a parent; the result of super
        // is still returned for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void hubung() {
        // getActiveNetworkInfo returns null when there is no active network, which is why null is
        // checked before isConnected.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync mya = new MyAsync();
            mya.execute();
        } else {
            // With no connection the list is never requested, and pressing OK closes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            AlertDialog malerta = builder.create();
            malerta.show();
        }

    }

    // tt selects which of the five row slots receives this invitation
    public void showItem(String dari, String barang,String status,String ke, String gb,String kirim,String jumlah,String harga ,String nama1, String nama2, String idii) {

        // All slot views are looked up on every call, though only the slot chosen by tt is used.
        // Labels for slots 0 and 1 go to teka and tekb, and their values go to teka1 and tekb1.
        // For slots 2 to 4, labels go to teka2 to teka4 and values to tekb2 to tekb4.
        TextView teka = findViewById(R.id.textview3);
        TextView teka1 = findViewById(R.id.textview32);

        TextView teka2 = findViewById(R.id.textview4a);
        TextView teka3 = findViewById(R.id.textview5a);
        TextView teka4 = findViewById(R.id.textview6a);

        TextView tekb = findViewById(R.id.textview3a);
        TextView tekb1 = findViewById(R.id.textview3b);
        TextView tekb2 = findViewById(R.id.textview4b);
        TextView tekb3 = findViewById(R.id.textview5b);
        TextView tekb4 = findViewById(R.id.textview6b);

        ImageView imageView = findViewById(R.id.imageView);
        ImageView imageView1 = findViewById(R.id.imageView2);
        ImageView imageView2 = findViewById(R.id.imageView3);
        ImageView imageView3 = findViewById(R.id.imageView4);
        ImageView imageView4 = findViewById(R.id.imageView5);

        // Each slot has a pair of button-like TextViews: butNb is the first action and butNc the
        // second, for N from 1 to 5.
        TextView creat  = findViewById(R.id.but1b);
        TextView rejek  = findViewById(R.id.but1c);

        TextView creat1  = findViewById(R.id.but2b);
        TextView rejek1  = findViewById(R.id.but2c);

        TextView creat2  = findViewById(R.id.but3b);
        TextView rejek2  = findViewById(R.id.but3c);

        TextView creat3  = findViewById(R.id.but4b);
        TextView rejek3  = findViewById(R.id.but4c);

        TextView creat4  = findViewById(R.id.but5b);
        TextView rejek4  = findViewById(R.id.but5c);

        if (tt==0) {

            // The image name comes from the "gambar" field, which MyAsync replaces with a default
            // file name when it is empty.
            Picasso.with(this).load("http://trade.example/storage/app/public/profile_image/thumbs/" + gb).into(imageView);
            // append is used rather than setText, so showing two entries with the same tt would
            // stack their text. The label view and value view each get five lines plus a blank
            // line, so labels and values line up row by row.
            teka.append("Name :" + "\n");
            teka.append("Prodct Name :" + "\n");
            teka.append("Quantity Product :" + "\n");
            teka.append("Expected Delivery :" + "\n");
            teka.append("Expected Cost :" +"\n\n");

            teka1.append(nama1 + " " + nama2+ "\n");
            teka1.append(barang + "\n");
            teka1.append(jumlah + "\n");
            teka1.append(kirim + "\n");
            teka1.append(harga + "\n\n");

            // Status "0" shows Accept and Reject, "1" shows Accepted and blanks the second button,
            // and "2" shows Reject and Delete. Any other value leaves the layout's own text and
            // colours.
            if (status.equals("0")){
                creat.setText("Accept");
                creat.setBackgroundColor(Color.BLUE);
                rejek.setText("Reject");
                rejek.setBackgroundColor(Color.BLUE);
            }
            if (status.equals("1")){
                creat.setText("Accepted");
                creat.setBackgroundColor(Color.BLUE);
                // Only the text is cleared; the listener below is still attached, so tapping the
                // blank area still runs ngeject.
                rejek.setText("");
            }
            if (status.equals("2")){
                creat.setText("Reject");
                creat.setBackgroundColor(Color.BLUE);
                rejek.setText("Delete");
                rejek.setBackgroundColor(Color.BLUE);
            }
            // Whatever the status label says, the first button always sends this entry's idii
            // through ngontrak. The anonymous listener keeps idii from this call, so each slot
            // keeps its own id.
            creat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngontrak(idii);

                }
            });

            // The second button makes no request and only shows a toast, for all three status
            // values.
            rejek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngeject();

                }
            });

        }
        // Slot 1 repeats the slot 0 steps, using tekb and tekb1, imageView1, and creat1 and
        // rejek1.
        if (tt == 1) {
            Picasso.with(this).load("http://trade.example/storage/app/public/profile_image/thumbs/" + gb).into(imageView1);
            tekb.append("Name :" + "\n");
            tekb.append("Prodct Name :" + "\n");
            tekb.append("Quantity Product :" + "\n");
            tekb.append("Expected Delivery :" + "\n");
            tekb.append("Expected Cost :" +"\n\n");

            tekb1.append(nama1 + " " + nama2+ "\n");
            tekb1.append(barang + "\n");
            tekb1.append(jumlah + "\n");
            tekb1.append(kirim + "\n");
            tekb1.append(harga + "\n\n");

            if (status.equals("0")){
                creat1.setText("Accept");
                creat1.setBackgroundColor(Color.BLUE);
                rejek1.setBackgroundColor(Color.BLUE);

                rejek1.setText("Reject");
            }
            if (status.equals("1")){
                creat1.setText("Accepted");
                creat1.setBackgroundColor(Color.BLUE);

                rejek1.setText("");
            }
            if (status.equals("2")){
                creat1.setText("Reject");
                creat1.setBackgroundColor(Color.BLUE);
                rejek1.setText("Delete");
                rejek1.setBackgroundColor(Color.BLUE);
            }
            creat1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngontrak(idii);

                }
            });

            rejek1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngeject();

                }
            });
        }

        // Slot 2 repeats the slot 0 steps, with labels in teka2, values in tekb2, imageView2, and
        // creat2 and rejek2.
        if (tt == 2) {
            Picasso.with(this).load("http://trade.example/storage/app/public/profile_image/thumbs/" + gb).into(imageView2);
            teka2.append("Name :" + "\n");
            teka2.append("Prodct Name :" + "\n");
            teka2.append("Quantity Product :" + "\n");
            teka2.append("Expected Delivery :" + "\n");
            teka2.append("Expected Cost :" +"\n\n");

            tekb2.append(nama1 + " " + nama2+ "\n");
            tekb2.append(barang + "\n");
            tekb2.append(jumlah + "\n");
            tekb2.append(kirim + "\n");
            tekb2.append(harga  + "\n\n");
            if (status.equals("0")){
                creat2.setText("Accept");
                creat2.setBackgroundColor(Color.BLUE);
                rejek2.setText("Reject");
                rejek2.setBackgroundColor(Color.BLUE);
            }
            if (status.equals("1")){
                creat2.setText("Accepted");
                creat2.setBackgroundColor(Color.BLUE);

                rejek2.setText("");
            }
            if (status.equals("2")){
                creat2.setText("Reject");
                creat2.setBackgroundColor(Color.BLUE);
                rejek2.setText("Delete");
                rejek2.setBackgroundColor(Color.BLUE);
            }
            creat2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngontrak(idii);

                }
            });

            rejek2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngeject();

                }
            });
        }
        // Slot 3 uses teka3, tekb3, imageView3, and creat3 and rejek3, in the same way.
        if (tt == 3) {
            Picasso.with(this).load("http://trade.example/storage/app/public/profile_image/thumbs/" + gb).into(imageView3);
            teka3.append("Name :" + "\n");
            teka3.append("Prodct Name :" + "\n");
            teka3.append("Quantity Product :" + "\n");
            teka3.append("Expected Delivery :" + "\n");
            teka3.append("Expected Cost :" +"\n\n");

            tekb3.append(nama1 + " " + nama2+ "\n");
            tekb3.append(barang + "\n");
            tekb3.append(jumlah + "\n");
            tekb3.append(kirim + "\n");
            tekb3.append(harga  + "\n\n");
            if (status.equals("0")){
                creat3.setText("Accept");
                creat3.setBackgroundColor(Color.BLUE);
                rejek3.setText("Reject");
                rejek3.setBackgroundColor(Color.BLUE);
            }
            if (status.equals("1")){
                creat3.setText("Accepted");
                creat3.setBackgroundColor(Color.BLUE);
                rejek3.setText("");
            }
            if (status.equals("2")){
                creat3.setText("Reject");
                creat3.setBackgroundColor(Color.BLUE);
                rejek3.setText("Delete");
                rejek3.setBackgroundColor(Color.BLUE);
            }
            creat3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngontrak(idii);

                }
            });

            rejek3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngeject();

                }
            });
        }


        // Slot 4 is the last slot. It uses teka4, tekb4, imageView4, and creat4 and rejek4.
        if (tt == 4) {
            Picasso.with(this).load("http://trade.example/storage/app/public/profile_image/thumbs/" + gb).into(imageView4);
            teka4.append("Name :" + "\n");
            teka4.append("Prodct Name :" + "\n");
            teka4.append("Quantity Product :" + "\n");
            teka4.append("Expected Delivery :" + "\n");
            teka4.append("Expected Cost :" +"\n\n");

            tekb4.append(nama1 + " " + nama2+ "\n");
            tekb4.append(barang + "\n");
            tekb4.append(jumlah + "\n");
            tekb4.append(kirim + "\n");
            tekb4.append(harga  + "\n\n");
            if (status.equals("0")){
                creat4.setText("Accept");
                creat4.setBackgroundColor(Color.BLUE);
                rejek4.setText("Reject");
                rejek4.setBackgroundColor(Color.BLUE);
            }
            if (status.equals("1")){
                creat4.setText("Accepted");
                creat4.setBackgroundColor(Color.BLUE);
                rejek4.setText("");
            }
            if (status.equals("2")){
                creat4.setText("Reject");
                creat4.setBackgroundColor(Color.BLUE);
                rejek4.setText("Delete");
                rejek4.setBackgroundColor(Color.BLUE);
            }
            creat4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngontrak(idii);

                }
            });

            rejek4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ngeject();

                }
            });
        }
    }

    public void ngontrak(String reqidx){
        // The id is stored in a field because MyAsyncx reads it in doInBackground instead of
        // taking it as an execute argument.
        reqidxx = reqidx;
        // The String that ambil returns is not used here; the result reaches the user only through
        // the toast in MyAsyncx.onPostExecute.
        ambil();

    }

    public void ngeject(){
        // A fixed message is shown; no request is sent and nothing on screen changes.
        Toast.makeText(this,"batal",Toast.LENGTH_LONG).show();

    }

    public String ambil (){

        // hubungx only starts the task and returns at once, so the value returned next is from an
        // earlier response, or "" on the first tap, not from this request.
        hubungx();
        return reqidxxx;
    }

    public void hubungx() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Same connectivity check as hubung; here a missing connection also finishes the whole
        // activity once OK is pressed.
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsyncx mya = new MyAsyncx();
            mya.execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            AlertDialog malerta = builder.create();
            malerta.show();
        }

    }

    /**
     * Sends the chosen entry id to the accept endpoint and shows the server's "sukses" field as a
     * toast.
     */
    class MyAsyncx extends AsyncTask<Void, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress dialog covers the
            // screen until onPostExecute dismisses it.
            dialog = ProgressDialog.show(invitefromtrade.this, "downloading", "please wait");

        }

        protected String doInBackground(Void... params) {
            String result = null;

            try {
                // The id from the tapped slot is sent as the dari query parameter.
                URL url = new URL("http://trade.example/andro/aksepinv.php?dari="+reqidxx);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getInputStream throws for HTTP error responses, so such a status goes to the
                // catch and leaves result null.
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);


            } catch (Exception e) {
                // Any failure, including a bad URL or a network error, is only logged; the null
                // result tells onPostExecute to stop.
                e.printStackTrace();
            }
            return result;
        }

        /**
         * readLine drops line breaks, so a response spread over several lines is joined into one
         * line, which JSON parsing accepts. An IOException partway through returns only the text
         * read so far.
         */
        private String inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            String rLine = "";
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer.toString();
        }

        @Override
        protected void onPostExecute(String s) {

            super.onPostExecute(s);

            // The dialog is dismissed only while the activity still exists; once it is destroyed
            // the dismiss call is skipped.
            if (!isDestroyed()) dialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                // Expects an object whose "data" array holds items with a "sukses" string. Each
                // item overwrites reqidxxx, so with [{"sukses":"a"},{"sukses":"b"}] the toast
                // shows "b".
                JSONObject jsonObj = new JSONObject(s);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sukses = jsonArray.getJSONObject(i).getString("sukses");
                    reqidxxx = sukses ;

                }
                // With an empty array the toast repeats the previous value, or "" if there was
                // none.
                Toast.makeText(invitefromtrade.this,reqidxxx,Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                // Malformed JSON or a missing key is only logged, and no toast appears.
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the invitation list for user aw and hands each entry to showItem.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressDialog.show(invitefromtrade.this, "downloading", "please wait");

        }

        protected String doInBackground(Void... params) {
            String result = null;

            try {
                // The user id is sent as the idi query parameter.
                URL url = new URL("http://trade.example/andro/invitefromtrade.php?idi=" + aw);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private String inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            String rLine = "";
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return answer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            ImageView imageView = findViewById(R.id.imageView);
            super.onPostExecute(s);
            // Dismissed before parsing, so the dialog also closes when the download has failed.
            if (!isDestroyed()) dialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                // Each item in "data" must have all eleven keys read below. A missing key throws
                // inside the loop, which ends it: entries already passed to showItem stay on
                // screen and later ones are skipped.
                JSONObject jsonObj = new JSONObject(s);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String dari = jsonArray.getJSONObject(i).getString("dari");
                    String barang = jsonArray.getJSONObject(i).getString("barang");
                    String status = jsonArray.getJSONObject(i).getString("status");
                    String ke = jsonArray.getJSONObject(i).getString("ke");
                    String gambar = jsonArray.getJSONObject(i).getString("gambar");
                    String kirim = jsonArray.getJSONObject(i).getString("kirim");
                    String jumlah = jsonArray.getJSONObject(i).getString("jmlah");
                    String harga = jsonArray.getJSONObject(i).getString("harga");
                    String nama1 = jsonArray.getJSONObject(i).getString("nama1");
                    String nama2 = jsonArray.getJSONObject(i).getString("nama2");
                    String idii = jsonArray.getJSONObject(i).getString("idii");
                    // An empty image name becomes "man.jpg", so the thumbnail request always has a
                    // file name.
                    if (gambar == null || gambar.isEmpty()) {
                        gambar = "man.jpg";
                    }


                    // showItem uses the current tt, and tt is raised after it. For example, three
                    // entries fill slots 0, 1 and 2 and leave tt at 3; a sixth entry would arrive
                    // with tt at 5 and not be shown.
                    showItem(dari,barang,status,ke,gambar,kirim,jumlah,harga,nama1,nama2,idii);

                    tt = tt+1;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
