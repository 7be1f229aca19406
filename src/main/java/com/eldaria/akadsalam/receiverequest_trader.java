/*
 * Shows up to four incoming trade requests for the signed-in user and lets the user accept one.
 * onCreate reads the user id from the session and, when a network is connected, starts MyAsync.
 * MyAsync fetches a JSON list keyed by that id and passes each row to showItem in turn. showItem
 * picks one of four fixed screen slots from the shared itemIndex counter, fills its labels, image
 * and buttons, and binds the accept button to ngontrak with that row's request id. ngontrak stores
 * the id in requestId and, through ambil and hubungx, starts RequestIdFetcher, which reads
 * requestId on its worker thread and writes the server's reply into acceptedId.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class receiverequest_trader extends AppCompatActivity {
    aksep akses;
    SessionManager session;
    korek korvar;
    String uid,nameses,nameses2,addr,hp,email,eem2;
    String tanggal;
    /**
     * pilih holds the status of the row being drawn, and milih1 to milih4 keep that status for
     * slots 0 to 3.
     */
    String milih1,milih2,milih3,milih4,pilih;
    /**
     * Index of the next screen slot showItem fills; reset to 0 in onCreate and advanced once per
     * JSON row by MyAsync.onPostExecute, so rows map to slots in server order.
     */
    Integer itemIndex;
    /**
     * requestId is written by ngontrak before RequestIdFetcher starts and read in its
     * doInBackground; acceptedId is written only when that fetch finishes and parses.
     */
    String requestId,acceptedId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiverequest_trader);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        session = new SessionManager(getApplicationContext());
        akses = new aksep();
        korvar = new korek();
        // tanggal holds today's date as four-digit year, month and day joined by hyphens, in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);
        // uid is sent as the idi parameter of the list request; the other session values are only
        // stored here.
        uid = session.uid();
        nameses = session.ambil();
        nameses2 = session.ambil2();
        addr = session.addr();
        hp = session.hp();
        email = session.eem();
        // The counter must be 0 before hubung starts the fetch so the first row lands in slot 0.
        itemIndex = 0;
        hubung();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow enabled above arrives as android.R.id.home; finishing closes this
        // screen rather than navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void hubung() {
        // The list fetch starts only when the active network reports connected; with no active
        // network (null info) or a disconnected one, the dialog's OK button finishes the activity.
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync myAsync = new MyAsync();
            myAsync.execute();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.create().show();
        }
    }



    /**
     * Fills the slot chosen by itemIndex; each slot has a fixed label column, value column, image,
     * accept and reject button. Text is appended, not replaced, so drawing the same slot twice
     * stacks a second block below the first.
     */
    public void showItem(String nmpro, String nama1, String nama2,String ekpeted,final String hrg, String gambar,String jml,String st,final String reqid) {
        TextView creat = findViewById(R.id.but2);
        TextView rejek = findViewById(R.id.but3);

        TextView creat1 = findViewById(R.id.but5);
        TextView rejek1 = findViewById(R.id.but6);

        TextView creat2 = findViewById(R.id.but8);
        TextView rejek2 = findViewById(R.id.but9);

        TextView creat3 = findViewById(R.id.but11);
        TextView rejek3 = findViewById(R.id.but12);

        // pilih must end up as the literal "0" or "1" because the branches below compare with ==,
        // which matches only the same string instance; string literals are interned, so the
        // reassignments make those checks succeed.
        pilih=st;


        if(st.equals("0"))
        {


           pilih="0";
        }
       // Example: st "1" makes pilih the literal "1", so the ACCEPTED branch runs; st "2" leaves
       // pilih as "2", neither branch runs, and both buttons keep their layout text.
       if(st.equals("1"))
       {

          pilih="1";
      }

        TextView teka = findViewById(R.id.textview3);
        TextView teka1 = findViewById(R.id.textview32);

        TextView teka4 = findViewById(R.id.textview4a);
        TextView teka5 = findViewById(R.id.textview5a);

        TextView tekb = findViewById(R.id.textview3a);
        TextView tekb1 = findViewById(R.id.textview3b);

        TextView tekb4 = findViewById(R.id.textview4b);
        TextView tekb5= findViewById(R.id.textview5b);

        ImageView imageView = findViewById(R.id.imageView);
        ImageView imageView1 = findViewById(R.id.imageView2);
        ImageView imageView2 = findViewById(R.id.imageView4);
        ImageView imageView3 = findViewById(R.id.imageView5);

        //call for index 0
        if(itemIndex==0)
        {

            // The image name from the row's gb field is appended to the thumbnail path; Picasso
            // loads it asynchronously, so the text can appear before the picture.
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).into(imageView);
            // These label lines pair one-for-one with the value lines appended to teka1 below, so
            // a new field must be added to both in the same order.
            teka.append("Name :"+"\n");
            teka.append("Prodct Name :"+"\n");
            teka.append("Quantity :"+"\n");
            teka.append("Expected Delivery :"+"\n");
            teka.append("Expected Cost :"+"\n");
            teka.append("\n");

            // nama1 and nama2 are joined with no space between them.
            teka1.append(nama1+""+nama2+"\n");
            teka1.append(nmpro+"\n");
            teka1.append(jml+"\n");
            teka1.append(ekpeted+"\n");
            teka1.append(hrg+"\n");
            if(pilih=="0")
            {
                creat.setText("ACCEPT");
                creat.setBackgroundColor(Color.BLUE);
                rejek.setText("REJECT");
                rejek.setBackgroundColor(Color.BLUE);
            }
            // In the accepted state only the accept button is restyled; the reject button keeps
            // its layout text but still receives its listener below.
            if(pilih=="1")
            {
                creat.setText("ACCEPTED");
                creat.setBackgroundColor(Color.BLUE);
            }

            milih1=pilih;
            // reqid is final so each slot's listener keeps its own row's request id; tapping
            // accept in slot 0 sends slot 0's id even after later rows are drawn.
            creat.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    ngontrak(reqid);

                }
            });

            rejek.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ngeject();

                }
            });


        }
        //call for index 1
        if(itemIndex==1)
        {
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).into(imageView1);

            tekb.append("Name :"+"\n");
            tekb.append("Prodct Name :"+"\n");
            tekb.append("Quantity :"+"\n");
            tekb.append("Expected Delivery :"+"\n");
            tekb.append("Expected Cost :"+"\n");
            tekb.append("\n");
            tekb1.append(nama1+""+nama2+"\n");
            tekb1.append(nmpro+"\n");
            tekb1.append(jml+"\n");
            tekb1.append(ekpeted+"\n");
            tekb1.append(hrg+"\n");
            if(pilih=="0")
            {
                creat1.setText("ACCEPT");
                creat1.setBackgroundColor(Color.BLUE);
                rejek1.setText("REJECT");
                rejek1.setBackgroundColor(Color.BLUE);
            }
            if(pilih=="1")
            {
                creat1.setText("ACCEPTED");
                creat1.setBackgroundColor(Color.BLUE);
            }
          milih2=pilih;
            creat1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {




                    ngontrak(reqid);

                }
            });

            rejek1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ngeject();

                }
            });

        }
        if(itemIndex==2)
        {
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).into(imageView2);
            teka4.append("Name :"+"\n");
            teka4.append("Prodct Name :"+"\n");
            teka4.append("Quantity :"+"\n");
            teka4.append("Expected Delivery :"+"\n");
            teka4.append("Expected Cost :"+"\n");
            teka4.append("\n");

            tekb4.append(nama1+""+nama2+"\n");
            tekb4.append(nmpro+"\n");
            tekb4.append(jml+"\n");
            tekb4.append(ekpeted+"\n");
            tekb4.append(hrg+"\n");

            if(pilih=="0")
            {
                creat2.setText("ACCEPT");
                creat2.setBackgroundColor(Color.BLUE);
                rejek2.setText("REJECT");
                rejek2.setBackgroundColor(Color.BLUE);
            }
            if(pilih=="1")
            {
                creat2.setText("ACCEPTED");
                creat2.setBackgroundColor(Color.BLUE);
            }
            milih3=pilih;
            creat2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ngontrak(reqid);

                }
            });

            rejek2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ngeject();

                }
            });
        }
        // Slot 3 repeats the same steps; a row arriving at itemIndex 4 or higher matches none of
        // the four branches and is not shown.
        if(itemIndex==3)
        {
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).into(imageView3);
            teka5.append("Name :"+"\n");
            teka5.append("Prodct Name :"+"\n");
            teka5.append("Quantity :"+"\n");
            teka5.append("Expected Delivery :"+"\n");
            teka5.append("Expected Cost :"+"\n");
            teka5.append("\n");

            tekb5.append(nama1+""+nama2+"\n");
            tekb5.append(nmpro+"\n");
            tekb5.append(jml+"\n");
            tekb5.append(ekpeted+"\n");
            tekb5.append(hrg+"\n");
            if(pilih=="0")
            {
                creat3.setText("ACCEPT");
                creat3.setBackgroundColor(Color.BLUE);
                rejek3.setText("REJECT");
                rejek3.setBackgroundColor(Color.BLUE);
            }
            if(pilih=="1")
            {
                creat3.setText("ACCEPTED");
                creat3.setBackgroundColor(Color.BLUE);
            }
            milih4=pilih;
            creat3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {



                    ngontrak(reqid);
                }
            });

            rejek3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ngeject();

                }
            });
        }

    }

    public void ngontrak(String reqidx)
    {


        // RequestIdFetcher takes no parameters and reads requestId when its background step runs,
        // so the id must be stored first; a second tap before that step runs replaces it.
        requestId=reqidx;

        ambil();

    }

    public void ngeject()
    {
        Toast.makeText(this,"testtt",Toast.LENGTH_LONG).show();


    }

    public String ambil()
   {
       // The value returned is acceptedId as it stands right after the fetch starts, not that
       // fetch's reply, which is stored later in onPostExecute; on the first tap it is null, and
       // ngontrak ignores it anyway.
       hubungx();

       return acceptedId;
   }
///hit php
public void hubungx() {
    // Same connectivity check as hubung, for the accept request; with no network the dialog's OK
    // closes the whole screen, not just the dialog.
    ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.isConnected()) {
        RequestIdFetcher myAsyncx = new RequestIdFetcher();
        myAsyncx.execute();
    } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Alert!");
        builder.setMessage("Please check your network connection");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.create().show();
    }
}

    /**
     * Sends the selected requestId to the accept endpoint as the dari parameter and stores the
     * reply in acceptedId.
     */
    class RequestIdFetcher extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is up before
            // the request leaves.
            progressDialog = ProgressDialog.show(receiverequest_trader.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... params) {

            // result stays null if opening or reading the connection throws, since the catch only
            // logs; onPostExecute treats null as a failed download and returns early.
            String result = null;
            try {
                URL url = new URL("http://marketplace.example/andro/aksep.php?" + "" + "dari=" + requestId);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * readLine drops line terminators, so a reply spread over several lines becomes one
         * string; an IOException mid-read returns what was read so far, which then usually fails
         * JSON parsing.
         */
        private String inputStreamToString(InputStream in) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(in);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            // The dialog is dismissed only while the activity is alive; parsing continues either
            // way.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (result == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each row overwrites acceptedId, so rows with sukses "1" then "0" leave it as
                // "0"; an empty data array leaves it unchanged.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sukses= jsonArray.getJSONObject(i).getString("sukses");



                    acceptedId=sukses;
                }
                // The toast appears whenever the reply parses with a data array, whatever the
                // sukses values are; a missing key or malformed reply goes to the catch with no
                // toast.
                Toast.makeText(receiverequest_trader.this,"sukses",Toast.LENGTH_LONG).show();



            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches the user's incoming requests by uid and draws each returned row through showItem.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(
                    receiverequest_trader.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... params) {

            String result = null;
            try {
                // uid is appended as the idi parameter exactly as stored, without URL encoding.
                URL url = new URL("http://marketplace.example/andro/receiverequest_pro.php?" + "" + "idi=" + uid);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        private String inputStreamToString(InputStream in) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(in);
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (result == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Every field is read with getString, so a row missing any of these keys
                    // throws; rows already drawn stay on screen and the remaining rows are
                    // skipped.
                    String nmpro = jsonArray.getJSONObject(i).getString("nmpro");
                    String nama1 = jsonArray.getJSONObject(i).getString("nama1");
                    String nama2 = jsonArray.getJSONObject(i).getString("nama2");
                    String ekpeted=jsonArray.getJSONObject(i).getString("ekpeted");
                    String hrg=jsonArray.getJSONObject(i).getString("hrg");
                    String gb=jsonArray.getJSONObject(i).getString("gb");
                    String jml=jsonArray.getJSONObject(i).getString("jml");
                    String st=jsonArray.getJSONObject(i).getString("stat");
                    String reqid=jsonArray.getJSONObject(i).getString("reqid");

                    showItem(nmpro, nama1,nama2,ekpeted,hrg,gb,jml,st,reqid);

                    // Advancing after showItem puts row i in slot i; with five rows, the fifth
                    // gets index 4 and showItem draws nothing for it.
                    itemIndex = itemIndex + 1;


                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

}
