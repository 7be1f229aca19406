/*
 * Fetches the signed-in user's orders from the shop server and shows up to four of them in fixed
 * slots of the layout. onCreate reads the user id from SessionManager, resets itemIndex and calls
 * hubung, which either starts MyAsync or shows a dialog that closes the screen when there is no
 * network. MyAsync downloads the JSON on a background thread; its onPostExecute runs on the UI
 * thread, turns each order's status code into a word and passes the order to showItem. showItem
 * picks its slot from itemIndex, so the index must be zero before a load and is raised once per
 * order.
 */
package com.eldaria.akadsalam;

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
import android.widget.ImageView;
import android.widget.TextView;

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

public class placeorder extends AppCompatActivity {

    /**
     * Read by doInBackground to build the request, so it must be set before hubung starts the
     * task.
     */
    String userId;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placeorder);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar can return null, so the Up arrow is enabled only when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        session = new SessionManager(getApplicationContext());
        userId = session.uid();
        // Must be reset before hubung, because showItem uses it to choose which slot the first
        // order fills.
        itemIndex = 0;
        hubung();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this activity rather than opening a parent screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public  void hubung() {
        ConnectivityManager connMgr1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo1 = connMgr1.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when no network is active, so both the null check and
        // isConnected are needed before starting the download.
        if (networkInfo1 != null && networkInfo1.isConnected()) {
            placeorder.MyAsync task = new placeorder.MyAsync();
            task.execute();
        }else {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder
                    .setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    // Without a connection nothing can be loaded, so pressing OK
                                    // closes the screen.
                                    finish();
                                }
                            });

            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }

    // Index of the next order slot to fill (the layout has four slots)
    Integer itemIndex;
    /**
     * Fills the slot selected by itemIndex: the labels go into one text view and the matching
     * values, line by line, into its neighbour. Both get an extra blank line after the cost so
     * Status stays aligned. Only indices 0 to 3 match a branch, so a fifth or later order is not
     * shown. Text is appended, so calling twice with the same index doubles that slot's contents.
     */
    public void showItem(final String dari, final String proname, final String status, String jumlah, String kirim, String gambar, final String odi, String hrg, String nama){


        final TextView textView3=findViewById(R.id.textview3);
        final TextView textView32=findViewById(R.id.textview32);
        final TextView textView3a=findViewById(R.id.textview3a);
        final TextView textView3b=findViewById(R.id.textview3b);
        final TextView textView2b=findViewById(R.id.textview2b);
        final TextView textView2c=findViewById(R.id.textview2c);
        final TextView textView3b1=findViewById(R.id.textview3b1);
        final TextView textView3b2=findViewById(R.id.textview3b2);

        final ImageView imaview=findViewById(R.id.imageView);
        final ImageView imaview2=findViewById(R.id.imageView2);
        final ImageView imaview2b=findViewById(R.id.imageView2b);
        final ImageView imaview3b=findViewById(R.id.imageView3b);




        if (itemIndex == 0) {

            // The thumbnail URL is the fixed folder plus the image file name from the server;
            // Picasso loads it in the background and sets it on the view when ready.
            String urlimage2 = "http://shop.example/storage/app/public/product_image/thumbs/" + gambar;
            Picasso.with(this).load(urlimage2).into(imaview);

            textView3.append("Name :\n");
            textView3.append("Prodct Name :\n");
            textView3.append("Quantity Product :\n");
            textView3.append("Expected Delivery :\n");
            textView3.append("Expected Cost :\n\n");
            textView3.append("Status :\n");

            textView32.append(nama + "\n");
            textView32.append(proname + "\n");
            textView32.append(jumlah + "\n");
            textView32.append(kirim + "\n");
            textView32.append(hrg + "\n\n");
            textView32.append(status + "\n");
        }

        if (itemIndex == 1) {

            String urlimage2 = "http://shop.example/storage/app/public/product_image/thumbs/" + gambar;
            Picasso.with(this).load(urlimage2).into(imaview2);

            textView3a.append("Name :\n");
            textView3a.append("Prodct Name :\n");
            textView3a.append("Quantity Product :\n");
            textView3a.append("Expected Delivery :\n");
            textView3a.append("Expected Cost :\n\n");
            textView3a.append("Status :\n");

            textView3b.append(nama + "\n");
            textView3b.append(proname + "\n");
            textView3b.append(jumlah + "\n");
            textView3b.append(kirim + "\n");
            textView3b.append(hrg + "\n\n");
            textView3b.append(status + "\n");
        }

        if (itemIndex == 2) {

            String urlimage2 = "http://shop.example/storage/app/public/product_image/thumbs/" + gambar;
            Picasso.with(this).load(urlimage2).into(imaview2b);

            textView2b.append("Name :\n");
            textView2b.append("Prodct Name :\n");
            textView2b.append("Quantity Product :\n");
            textView2b.append("Expected Delivery :\n");
            textView2b.append("Expected Cost :\n\n");
            textView2b.append("Status :\n");

            textView2c.append(nama + "\n");
            textView2c.append(proname + "\n");
            textView2c.append(jumlah + "\n");
            textView2c.append(kirim + "\n");
            textView2c.append(hrg + "\n\n");
            textView2c.append(status + "\n");
        }

        if (itemIndex == 3) {

            String urlimage2 = "http://shop.example/storage/app/public/product_image/thumbs/" + gambar;
            Picasso.with(this).load(urlimage2).into(imaview3b);

            textView3b1.append("Name :\n");
            textView3b1.append("Prodct Name :\n");
            textView3b1.append("Quantity Product :\n");
            textView3b1.append("Expected Delivery :\n");
            textView3b1.append("Expected Cost :\n\n");
            textView3b1.append("Status :\n");

            textView3b2.append(nama + "\n");
            textView3b2.append(proname + "\n");
            textView3b2.append(jumlah + "\n");
            textView3b2.append(kirim + "\n");
            textView3b2.append(hrg + "\n\n");
            textView3b2.append(status + "\n");
        }

    }



    class MyAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the download starts and dismissed in onPostExecute,
            // whether or not the download succeeded.
            progressDialog = ProgressDialog.show(placeorder.this, "downloading", "please wait");

        }

        @Override
        protected String doInBackground(Void... voids) {
            URL url;
            HttpURLConnection urlConnection = null;
            // Stays null if opening or reading the connection throws; onPostExecute treats null as
            // a failed download.
            String answer = null;

            try {
                // The server selects the orders by the user id passed in the idi query parameter.
                url = new URL("http://shop.example/andro/placeorder.php?idi="+userId);
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                answer = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return answer;
        }

        /**
         * readLine drops line breaks and the lines are joined with nothing between them, which
         * leaves a JSON body's meaning unchanged. If reading fails partway, whatever was read so
         * far is returned.
         */
        private String inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);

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

            // The activity may already be destroyed when the download finishes, for example after
            // the user left the screen, so the dialog is dismissed only while it still exists.
            if (!isDestroyed()) progressDialog.dismiss();
            // The download failed; there is nothing to show
            if (s == null) {
                return;
            }
            try {
                // Expects an object with a data array. Any missing key throws JSONException, which
                // ends the loop; orders shown before the bad entry stay on screen.
                JSONObject jsonObject_data = new JSONObject(s);
                JSONArray jsonArray_posts = jsonObject_data.getJSONArray("data");

                for (int i = 0; i < jsonArray_posts.length(); i++) {

                    final String dari = jsonArray_posts.getJSONObject(i).getString("ke");
                    final String proid = jsonArray_posts.getJSONObject(i).getString("prodi");
                    final String proname = jsonArray_posts.getJSONObject(i).getString("proname");
                    String status = jsonArray_posts.getJSONObject(i).getString("stat");
                    String jumlah = jsonArray_posts.getJSONObject(i).getString("quantity");
                    String kirim = jsonArray_posts.getJSONObject(i).getString("expek");
                    String gambar = jsonArray_posts.getJSONObject(i).getString("gambar");
                    final String odi = jsonArray_posts.getJSONObject(i).getString("odi");
                    String hrg = jsonArray_posts.getJSONObject(i).getString("hrg");
                    String nama = jsonArray_posts.getJSONObject(i).getString("nama");

                    // Maps the numeric code to a word, for example "1" becomes "accepted". A value
                    // other than 0, 1 or 2 is shown unchanged. The checks run one after another,
                    // but none of the words equals a later code, so at most one replacement
                    // applies.
                    if (status.equals("0")) {
                        status = "Request";
                    }
                    if (status.equals("1")) {
                        status = "accepted";
                    }
                    if (status.equals("2")) {
                        status = "rejected";
                    }

                    // Runs on the UI thread, so showItem may change the views directly.
                    showItem(dari, proname, status, jumlah, kirim, gambar, odi, hrg, nama);

                    // Raised after showItem, so the first order (i = 0) goes to slot 0 and the
                    // fourth to slot 3.
                    itemIndex ++;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }



}
