/*
 * Shows up to four inbox messages for the logged-in user. onCreate reads the user's details from
 * the session, resets rowCount and calls hubung, which either starts the MyAsync download or shows
 * a dialog that closes the screen when there is no network. MyAsync fetches a JSON reply on a
 * background thread, then parses it on the UI thread and hands each entry to showItem. showItem
 * uses rowCount to pick one of four fixed rows in the layout to fill. Tapping any view in a filled
 * row calls openMessage, which opens inboxdetail with that message's subject, content and sender
 * name.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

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

public class inbox extends AppCompatActivity {

    SessionManager session;
    korek korvar;
    String pilih,milih1,milih2,milih3,milih4;
    /**
     * These are filled from the session in onCreate, and tanggal holds today's date. namaf and
     * namaf2 are overwritten by each filled row, so they end up holding the sender name of the
     * last row shown.
     */
    String nameses,nameses2,addr,phone,email,tanggal,namaf,namaf2,email2;
    /**
     * The session's user id, appended to the request URL in doInBackground.
     */
    String userId;


    // index of the next inbox row to fill (0..3)
    Integer rowCount;

    Transformation tranformation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session must exist before its values are read, and rowCount must be zero before
        // hubung starts the download, because onPostExecute counts up from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

        session = new SessionManager(getApplicationContext());
        korvar = new korek();

        // With the default locale and time zone this gives a four-digit year, then a two-digit
        // month and day, joined by hyphens.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();

        tanggal = dtFormat.format(myDate);

        userId = session.uid();
        nameses = session.ambil();
        nameses2 = session.ambil2();
        addr = session.addr();
        phone = session.hp();
        email = session.eem();

        rowCount = 0;

        // Called last so that userId is already set when the background request builds its URL.
        hubung();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to whatever opened it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getActiveNetworkInfo can return null when no network is active, so the null test must come
     * before isConnected.
     */
    public void hubung(){

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if(networkInfo != null && networkInfo.isConnected()){


            // An AsyncTask instance can run only once, so each call builds a new one.
            MyAsync async = new MyAsync();
            async.execute();


        } else{
            // With no connection nothing is downloaded, and pressing OK finishes the activity
            // instead of leaving an empty inbox on screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }




    }

    /**
     * Every view for all four rows is looked up on each call, but only the row matching rowCount
     * is touched. Any other value fills nothing, so with six entries rows 0 to 3 are filled,
     * entries five and six are dropped, and rowCount ends at 6. Text is appended rather than set,
     * so it follows any text the layout already holds. A second call with the same rowCount would
     * double that row's text.
     */
    public void showItem(String subj,String konten,String tanggal,String nama1,String nama2,String gambar){

        TextView teka = findViewById(R.id.textview3);
        TextView teka1 = findViewById(R.id.textview32);
        TextView teka4 = findViewById(R.id.textview4a);
        TextView teka5 = findViewById(R.id.textview5a);
        TextView tekb = findViewById(R.id.textview3a);
        TextView tekb1 = findViewById(R.id.textview3b);
        TextView tekb4 = findViewById(R.id.textview4b);
        TextView tekb5 = findViewById(R.id.textview5b);
        TextView tex33 = findViewById(R.id.textview33);
        TextView tex34 = findViewById(R.id.textview34);
        TextView tex3c = findViewById(R.id.textview3c);
        TextView tex3d = findViewById(R.id.textview3d);
        TextView tex4c = findViewById(R.id.textview4c);
        TextView tex4d = findViewById(R.id.textview4d);
        TextView tex5c = findViewById(R.id.textview5c);
        TextView tex5d = findViewById(R.id.textview5d);
        ImageView imageView = findViewById(R.id.imageView);
        ImageView imageView1 = findViewById(R.id.imageView2);
        ImageView imageView2 = findViewById(R.id.imageView4);
        ImageView imageView3 = findViewById(R.id.imageView5);



        // Row 0. The thumbnail URL ends with the gambar file name. Picasso loads it
        // asynchronously, resizes it to 100 by 100 and applies tranp before putting it in the
        // image view.
        if (rowCount == 0){

            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView);
            teka.append(nama1 + " " + nama2);
            teka1.append(subj);
            tex33.append(konten);
            tex34.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;

            // Each listener captures this call's parameters, so every view in the row opens the
            // same message even after later rows are filled.
            tex33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            teka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            teka1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tex34.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });



        }

        // Row 1 repeats row 0's steps with the second set of views and imageView2.
        if (rowCount == 1){

            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView1);

            tekb.append(nama1 + " " + nama2);
            tekb1.append(subj);
            tex3c.append(konten);
            tex3d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;

            tekb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            tekb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            tex3c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tex3d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });




        }

        // Row 2 uses the textview4 views and imageView4.
        if (rowCount == 2){

            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView2);

            teka4.append(nama1 + " " + nama2);
            tekb4.append(subj);
            tex4c.append(konten);
            tex4d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;

            teka4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tekb4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            tex4c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tex4d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


        }

        // Row 3 is the last row. An entry arriving with a higher rowCount matches no branch.
        if (rowCount == 3){

            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView3);

            teka5.append(nama1 + " " + nama2);
            tekb5.append(subj);
            tex5c.append(konten);
            tex5d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;

            teka5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            imageView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tex5c.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });

            tekb5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


            tex5d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMessage(subj,konten,nama1 + " " + nama2);
                }
            });


        }







    }

    /**
     * Packs the three strings into a Bundle under the keys "subjek", "konten" and "namaf", which
     * the receiving activity must use to read them. The values come from the JSON getString calls,
     * so they are not null here.
     */
    public void openMessage(String subj,String kont,String namaf){

        Intent intent = new Intent(this,inboxdetail.class);

        Bundle b = new Bundle();
        b.putString("subjek", subj.toString());
        b.putString("konten", kont.toString());
        b.putString("namaf", namaf.toString());

        intent.putExtras(b);

        startActivity(intent);

    }

    /**
     * An inner, non-static class, so it can reach the activity's fields and methods. onPreExecute
     * and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    class MyAsync extends AsyncTask<Void,Void,String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking progress dialog stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(inbox.this,"downloading","please wait");
        }

        @Override
        protected String doInBackground(Void... Params) {
            String result = null;
            // userId is appended without URL encoding, so the server receives it exactly as the
            // session stored it.
            String myurl = "http://marketplace.example/andro/inbox.php?idi="+userId;

            // Any failure leaves result null, and onPostExecute treats null as a failed download.
            // Failures include a malformed URL, a connection error, or an error status that makes
            // getInputStream throw.
            try {
                URL url = new URL(myurl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        //Method to convert the inputStream to String
        private String inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return answer.toString();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Skips the dismiss if the activity has already been destroyed, for example when the
            // user left while the download was running.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (aVoid == null) {
                return;
            }


            //JSON PROCCESSING .............................................
            try {
                // The reply must be an object holding a "data" array whose entries carry subj,
                // kont, tanggal, nama1, nama2 and gambar. A missing key makes getString throw,
                // which ends the loop at that entry.
                JSONObject jsonObject = new JSONObject(aVoid);
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {

                    String subj = jsonArray.getJSONObject(i).getString("subj");
                    String konten = jsonArray.getJSONObject(i).getString("kont");
                    String tanggal = jsonArray.getJSONObject(i).getString("tanggal");
                    String nama1 = jsonArray.getJSONObject(i).getString("nama1");
                    String nama2 = jsonArray.getJSONObject(i).getString("nama2");
                    String gambar = jsonArray.getJSONObject(i).getString("gambar");

                    // An empty picture name is replaced by "man.jpg", so the thumbnail URL still
                    // ends in a file name.
                    if (gambar == null || gambar.isEmpty()){
                        gambar = "man.jpg";
                    }

                    showItem(subj,konten,tanggal,nama1,nama2,gambar);

                    // The count is raised after showItem, so the first entry fills row 0 and the
                    // second fills row 1.
                    rowCount = rowCount + 1;

                }
            } catch (JSONException e) {
                // Rows filled before a parse error stay on screen, and later entries are not
                // shown.
                e.printStackTrace();
            }

        }

    }

}
