/*
 * Shows up to four incoming requests for the session user and lets a request be accepted. onCreate
 * reads session values, and hubung checks connectivity and starts MyAsync, which fetches the
 * user's requests, parses the "data" array and calls showItem once per record while advancing tt,
 * so tt picks which of four fixed card slots is filled. An accept tap stores the record's reqid in
 * reqidxx through ngontrak, and ambil and hubungx then start MyAsyncx, which sends that id to
 * aksep.php and keeps the reply in reqidxxx. The background tasks and the click handlers share
 * state only through the activity's fields.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class receiverequest extends AppCompatActivity {
    SessionManager session;
    aksep akses;
    /**
     * Zero-based index of the next card slot to fill; only 0 to 3 have a slot, so a fifth or later
     * record matches no branch in showItem and is not drawn.
     */
    Integer tt;
    /**
     * aw is the user id sent as idi; reqidxx is the request id chosen for accepting; reqidxxx is
     * the last "sukses" value parsed; pilih is the status of the record being drawn; milih1 to
     * milih4 keep each slot's status.
     */
    String aw,nameses,nameses2,hp,eem,eem2,milih1,milih2,milih3,milih4,addr,pilih,reqidxx,reqidxxx,tanggal;
    korek korvar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiverequest);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar()!= null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        session = new SessionManager(getApplicationContext());
        akses = new aksep();
        korvar = new korek();
        // Pattern gives a four-digit year, two-digit month and two-digit day joined by hyphens,
        // taken from the device clock when the screen is created.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);
        aw = session.uid();
        nameses = session.ambil();
        nameses2 = session.ambil2();
        addr = session.addr();
        hp = session.hp();
        eem = session.eem();
        // Reset before the fetch starts, so the first record from MyAsync always lands in slot 0.
        tt = 0;

        // Called only after the session fields are read, because MyAsync builds its URL from aw.
        hubung();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The home arrow closes the screen; with no break the call still falls through to the
            // superclass, which is harmless since this is the only case.
            case android.R.id.home: finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * With no active connected network, the dialog's OK closes the screen; AlertDialog is
     * cancelable by default, so pressing back only dismisses the dialog and leaves an empty
     * screen.
     */
    public void hubung(){

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networInfo = connMgr.getActiveNetworkInfo();
        if(networInfo != null && networInfo.isConnected()) {
            MyAsync mu = new MyAsync();
            mu.execute();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
    /**
     * Fills the card slot chosen by the current tt with one record and wires its buttons; st is
     * the record status and reqid is captured by the accept listener.
     */
    public void showItem(final String nmpro,final String nama1,final String nama2,final String ekpeted,final String hrg
            ,final String gambar,final String jml,String st,final String reqid){
        final TextView creat = findViewById(R.id.but2);
        final TextView rejek = findViewById(R.id.but3);

        final TextView creat1 = findViewById(R.id.but5);
        final TextView rejek1 = findViewById(R.id.but6);

        final TextView creat2 = findViewById(R.id.but8);
        final TextView rejek2 = findViewById(R.id.but9);

        final TextView creat3 = findViewById(R.id.but11);
        final TextView rejek3 = findViewById(R.id.but12);

        // st from the JSON parser is a new String, so pilih=="0" below would be false for it;
        // reassigning the literal makes the later == checks compare interned literals. Example: st
        // "1" becomes the literal "1" and the ACCEPTED branch runs; a status such as "2" matches
        // neither branch and the buttons keep their layout text.
        pilih = st;
            if(st.equals("0")){
                pilih ="0";
            }
            if(st.equals("1")){
                pilih ="1";
            }
            final TextView teka = findViewById(R.id.textview3);
            final TextView teka1 = findViewById(R.id.textview32);

            final TextView teka4 = findViewById(R.id.textview4a);
            final TextView teka5 = findViewById(R.id.textview5a);

            final TextView tekb = findViewById(R.id.textview3a);
            final TextView tekb1 = findViewById(R.id.textview3b);

            final TextView tekb4 = findViewById(R.id.textview4b);
            final TextView tekb5 = findViewById(R.id.textview5b);

            final ImageView imageView = findViewById(R.id.imageView);
            final ImageView imageView1 = findViewById(R.id.imageView2);
            final ImageView imageView2 = findViewById(R.id.imageView4);
            final ImageView imageView3 = findViewById(R.id.imageView5);

            // Slot 0 uses textview3 for labels, textview32 for values, imageView and buttons but2
            // and but3.
            if(tt.intValue()==0) {
                // The image path is the record's gb value appended to a fixed thumbnail folder;
                // Picasso loads it off the main thread.
                Picasso.with(this).load("http://shop.example/storage/app/public/profile_image/thumbs/" + gambar).into(imageView);
                    // append rather than setText, so drawing the same slot twice stacks a second
                    // copy of the labels under the first.
                    teka.append("Name :\n");
                    teka.append("Prodct Name :\n");
                    teka.append("Quantity :\n");
                    teka.append("Expected Delivery :\n");
                    teka.append("Expected Cost :\n\n");

                    // The two name parts are joined with no separator, so "A" and "B" show as
                    // "AB".
                    teka1.append(nama1 + nama2+"\n");
                    teka1.append(nmpro+"\n");
                    teka1.append(jml+"\n");
                    teka1.append(ekpeted+"\n");
                    teka1.append(hrg+"\n");

                if(pilih =="0") {
                    creat.setText("ACCEPT");
                    creat.setBackgroundColor(0xFF0000FF);
                    rejek.setText("REJECT");
                    rejek.setBackgroundColor(0xFF0000FF);
                }
                // For an accepted record only the accept button changes; the reject button keeps
                // its layout text, and both click listeners below are attached whatever the
                // status.
                if(pilih=="1") {
                    creat.setText("ACCEPTED");
                    creat.setBackgroundColor(0xFF0000FF);
                }

                // Status of slot 0 kept in a field.
                milih1 = pilih;

                // Each listener captures its own record's reqid, so every card accepts its own
                // request.
                creat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(reqid);

                    }
                });
                rejek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject();

                    }
                });
            }
            // Slot 1 uses textview3a and textview3b, imageView2 and buttons but5 and but6.
            if(tt.intValue()==1) {
                Picasso.with(this).load("http://shop.example/storage/app/public/profile_image/thumbs/" + gambar).into(imageView1);
                tekb.append("Name :\n");
                tekb.append("Prodct Name :\n");
                tekb.append("Quantity :\n");
                tekb.append("Expected Delivery :\n");
                tekb.append("Expected Cost :\n\n");

                    tekb1.append(nama1 + nama2+"\n");
                    tekb1.append(nmpro+"\n");
                    tekb1.append(jml+"\n");
                    tekb1.append(ekpeted+"\n");
                    tekb1.append(hrg+"\n");

                if(pilih =="0") {
                    creat1.setText("ACCEPT");
                    creat1.setBackgroundColor(0xFF0000FF);
                    rejek1.setText("REJECT");
                    rejek1.setBackgroundColor(0xFF0000FF);
                }
                if(pilih=="1") {
                    creat1.setText("ACCEPTED");
                    creat1.setBackgroundColor(0xFF0000FF);
                }

                milih2 = pilih;
                creat1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(reqid);


                    }
                });
                rejek1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject();

                    }
                });
            }
                // Slot 2 pairs textview4a with textview4b, uses imageView4 and buttons but8 and
                // but9.
                if(tt.intValue()==2) {
                    Picasso.with(this).load("http://shop.example/storage/app/public/profile_image/thumbs/" + gambar).into(imageView2);

                    teka4.append("Name :\n");
                    teka4.append("Prodct Name :\n");
                    teka4.append("Quantity :\n");
                    teka4.append("Expected Delivery :\n");
                    teka4.append("Expected Cost :\n\n");

                    tekb4.append(nama1 + nama2+"\n");
                    tekb4.append(nmpro+"\n");
                    tekb4.append(jml+"\n");
                    tekb4.append(ekpeted+"\n");
                    tekb4.append(hrg+"\n");

                    if(pilih =="0") {
                        creat2.setText("ACCEPT");
                        creat2.setBackgroundColor(0xFF0000FF);
                        rejek2.setText("REJECT");
                        rejek2.setBackgroundColor(0xFF0000FF);
                    }
                    if(pilih=="1") {
                        creat2.setText("ACCEPTED");
                        creat2.setBackgroundColor(0xFF0000FF);
                    }


                    milih3 = pilih;
                    creat2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ngontrak(reqid);

                        }
                    });
                    rejek2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ngeject();

                        }
                    });
                }
                    // Slot 3 pairs textview5a with textview5b, uses imageView5 and buttons but11
                    // and but12.
                    if(tt.intValue()==3) {
                        Picasso.with(this).load("http://shop.example/storage/app/public/profile_image/thumbs/" + gambar).into(imageView3);
                        teka5.append("Name :\n");
                        teka5.append("Prodct Name :\n");
                        teka5.append("Quantity :\n");
                        teka5.append("Expected Delivery :\n");
                        teka5.append("Expected Cost :\n\n");

                        tekb5.append(nama1 + nama2+"\n");
                        tekb5.append(nmpro+"\n");
                        tekb5.append(jml+"\n");
                        tekb5.append(ekpeted+"\n");
                        tekb5.append(hrg+"\n");

                        if(pilih =="0") {
                            creat3.setText("ACCEPT");
                            creat3.setBackgroundColor(0xFF0000FF);
                            rejek3.setText("REJECT");
                            rejek3.setBackgroundColor(0xFF0000FF);
                        }
                        if(pilih=="1") {
                            creat3.setText("ACCEPTED");
                            creat3.setBackgroundColor(0xFF0000FF);
                        }
                        milih4 = pilih;
                        creat3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ngontrak(reqid);

                            }
                        });
                        rejek3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ngeject();

                            }
                        });
                    }
    }
    /**
     * The id is kept in a field because MyAsyncx reads reqidxx rather than taking a parameter; a
     * second tap before the task's background step runs replaces it.
     */
    public void ngontrak(String reqid){
        reqidxx = reqid;
        ambil();
    }
    /**
     * Reject only shows a toast; no request is sent.
     */
    public void ngeject(){
        Toast.makeText(this, "testtt", Toast.LENGTH_LONG).show();
    }
    /**
     * execute only queues the task, so the value returned is whatever reqidxxx held before this
     * call: the result of an earlier finished MyAsyncx, or null if none has finished. ngontrak
     * ignores the returned value.
     */
    public String ambil(){
        hubungx();
        return reqidxxx;
    }
    /**
     * Same connectivity check as hubung; with no network the OK button closes the whole screen,
     * not just the dialog.
     */
    public void hubungx(){

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networInfo = connMgr.getActiveNetworkInfo();
        if(networInfo != null && networInfo.isConnected()) {
            MyAsyncx myuu = new MyAsyncx();
            myuu.execute();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Sends the chosen request id and reads back a "data" array whose "sukses" values are stored
     * in reqidxxx.
     */
    class MyAsyncx extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Opened on the main thread before the request and closed in onPostExecute.
            progressDialog = ProgressDialog.show(receiverequest.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if building the URL, connecting or reading throws, and onPostExecute
            // treats null as a failed download.
            String result = null;
            try {
                String urlRoute = "http://shop.example/andro/aksep.php";
                // reqidxx is appended to the query as it stands, without URL encoding.
                URL url = new URL(urlRoute+"?dari="+reqidxx);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * readLine drops line endings, so lines are joined with nothing between them; an
         * IOException partway through returns the text read so far, which then usually fails JSON
         * parsing.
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
            // Skips the dismiss once the activity is destroyed, since a dialog can no longer be
            // closed against it.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(s);
                // A missing "data" key or a non-object body throws JSONException, which is caught
                // below, so no toast appears.
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                // Each entry overwrites reqidxxx, so only the last one counts. Example: entries
                // "1" then "0" leave "0". An empty array leaves the old value in place.
                for (int j = 0; j < jsonArray.length(); j++) {
                    String sukses = jsonArray.getJSONObject(j).getString("sukses");
                    reqidxxx=sukses;
                }
                // Shown whenever the body parses, whatever the "sukses" values were.
                Toast.makeText(receiverequest.this, "sukses", Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Fetches every request for the user in aw and hands each record to showItem.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(receiverequest.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                String urlRoute = "http://shop.example/andro/receiverequest.php";
                // aw is the session uid, appended unencoded as the idi parameter.
                URL url = new URL(urlRoute+"?idi="+aw);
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

            super.onPostExecute(s);
            // Same guard as in MyAsyncx: no dismiss after the activity is destroyed.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }

            try {
                JSONObject jsonObj = new JSONObject(s);
                JSONArray jsonArray = jsonObj.getJSONArray("data");
                // getString throws when a key is missing, which ends the loop; cards already drawn
                // for earlier records stay on screen.
                for (int j = 0; j < jsonArray.length(); j++) {
                    String nmpro = jsonArray.getJSONObject(j).getString("nmpro");
                    String nama1 = jsonArray.getJSONObject(j).getString("nama1");
                    String nama2 = jsonArray.getJSONObject(j).getString("nama2");
                    String ekpeted = jsonArray.getJSONObject(j).getString("ekpeted");
                    String hrg = jsonArray.getJSONObject(j).getString("hrg");
                    String gb = jsonArray.getJSONObject(j).getString("gb");
                    String jml = jsonArray.getJSONObject(j).getString("jml");
                    String st = jsonArray.getJSONObject(j).getString("stat");
                    String reqid = jsonArray.getJSONObject(j).getString("reqid");

                    // showItem runs before tt is raised, so records fill slots 0, 1, 2 in order.
                    // Example: three records leave tt at 3, and a fourth would take the last slot.
                    showItem(nmpro,nama1,nama2,ekpeted,hrg,gb,jml,st,reqid);
                    tt++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
