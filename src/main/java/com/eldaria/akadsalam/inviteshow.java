/*
 * Shows up to four of the current user's invitation orders. onCreate reads the user id from
 * SessionManager, resets itemIndex and calls hubung, which either starts MyAsync or, when no
 * network is connected, shows an alert whose OK button closes the screen. MyAsync downloads a JSON
 * reply off the main thread behind a progress dialog, and onPostExecute walks its "data" array,
 * passing each entry to showItem. itemIndex is the state they share: showItem reads it to pick one
 * of four fixed label, value and image slots, and onPostExecute advances it after every call, so
 * entries past the fourth are parsed but never displayed.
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

public class inviteshow extends AppCompatActivity {

    /**
     * Read once in onCreate to get the user id that is sent as the idi query parameter.
     */
    SessionManager session;
    String userId;
    /**
     * Slot number for the next entry; it must be 0 before the download starts, is compared against
     * 0 to 3 in showItem and is advanced by onPostExecute.
     */
    Integer itemIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviteshow);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        session = new SessionManager(getApplicationContext());
        userId = session.uid();
        // Reset before hubung so the first parsed entry lands in the first slot.
        itemIndex = 0;
        hubung();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate just finishes this activity; the event is still passed
        // on to super afterwards.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check must come
     * before isConnected; without a connection no request is made at all.
     */
    public void hubung (){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()){
            MyAsync myAsync = new MyAsync();
            myAsync.execute();
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            builder.setPositiveButton("OK", onClickListener);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * A non-static inner class, so it can reach userId, findViewById and showItem of the enclosing
     * activity; the String result is handed from doInBackground to onPostExecute.
     */
    class MyAsync extends AsyncTask<Void,Void,String> {
        /**
         * Created in onPreExecute on the main thread and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(inviteshow.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {

            // result stays null only when opening the connection or its stream throws; a read
            // error inside inputStreamToString instead yields whatever text was read so far, so
            // onPostExecute's null check covers just the first case.
            String result = null;
            try{
                URL url = new URL("http://market.example/andro/inviteshow.php?idi="+userId);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins lines with no separator because readLine strips line endings, which is harmless
         * for JSON where newlines are only whitespace between tokens; on IOException it returns
         * the text gathered up to that point.
         */
        private String inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            try {
                while ((rLine = rd.readLine()) != null){
                    answer.append(rLine);
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            return answer.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            ImageView gb = findViewById(R.id.imageView);
            super.onPostExecute(s);
            // The dialog belongs to the activity window, so dismissal is skipped once the activity
            // has been destroyed.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed, nothing to show
            if (s == null) {
                return;
            }
            try{
                // A malformed reply or any missing key throws JSONException, which ends the loop;
                // entries already shown stay on screen and later ones are dropped.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i<jsonArray.length(); i++){
                    String dari = jsonArray.getJSONObject(i).getString("dari");
                    String barang = jsonArray.getJSONObject(i).getString("barang");
                    String status = jsonArray.getJSONObject(i).getString("status");
                    String ke = jsonArray.getJSONObject(i).getString("ke");
                    String gambar= jsonArray.getJSONObject(i).getString("gambar");
                    String kirim = jsonArray.getJSONObject(i).getString("kirim");
                    String jumlah = jsonArray.getJSONObject(i).getString("jmlah");
                    String harga = jsonArray.getJSONObject(i).getString("harga");
                    String nama1 = jsonArray.getJSONObject(i).getString("nama1");
                    String nama2 = jsonArray.getJSONObject(i).getString("nama2");
                    // An empty image name falls back to man.jpg, which showItem appends to the
                    // same thumbnail URL as any other name.
                    if(gambar == null || gambar.isEmpty()){
                        gambar = "man.jpg";
                    }
                    // Only the exact string "0" maps to Pending; every other value, such as "1" or
                    // "2", shows as Accepted.
                    if (status.equals("0")){
                        status = "Pending";
                    }
                    else {
                        status = "Accepted";
                    }
                    // showItem must see the index before it is incremented: the third entry is
                    // drawn with itemIndex 2 into imageView4, and only then does the index become
                    // 3.
                    showItem(dari, barang, status, ke, gambar,kirim,jumlah,harga,nama1,nama2);
                    itemIndex++;
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills one of four hard-wired slots chosen by itemIndex, and any other value leaves the
     * screen unchanged. Each slot has a label TextView and a value TextView whose lines match one
     * to one, with the blank line after the cost kept in both so Status stays aligned. Text is
     * appended rather than replaced, so the views are expected to start empty.
     */
    public void showItem (String dari, String barang, String status, String ke, String gambar, String kirim, String jumlah, String harga, String nama1, String nama2) {
        TextView tv1 = findViewById(R.id.textview3);
        TextView tv2 = findViewById(R.id.textview32);
        TextView tv1a = findViewById(R.id.textview3a);
        TextView tv2a = findViewById(R.id.textview3b);
        TextView tv1c = findViewById(R.id.textview4a);
        TextView tv2c = findViewById(R.id.textview4b);
        TextView tv1b = findViewById(R.id.textview5b);
        TextView tv2b = findViewById(R.id.textview5c);
        ImageView gb1 = findViewById(R.id. imageView);
        ImageView gb2 = findViewById(R.id.imageView2);
        ImageView gb3 = findViewById(R.id.imageView4);
        ImageView gb4 = findViewById(R.id.imageView5);
        if (itemIndex == 0) {
            // Picasso loads the thumbnail asynchronously into the slot's image view while the text
            // is appended right away.
            Picasso.with(this).load("http://market.example/storage/app/public/profile_image/thumbs/" + gambar).into(gb1);
            tv1.append("Name :" +"\n");
            tv1.append("Prodct Name :"+"\n");
            tv1.append("Quantity Product :"+"\n");
            tv1.append("Expected Delivery :"+"\n");
            tv1.append("Expected Cost :" +"\n\n");
            tv1.append("Status :"+"\n");
            // First and second names are joined with a single space on the Name line.
            tv2.append(nama1+" "+nama2+"\n");
            tv2.append(barang+"\n");
            tv2.append(jumlah+"\n");
            tv2.append(kirim+"\n");
            tv2.append(harga+"\n\n");
            tv2.append(status+"\n");
        }
        // Slot 1 pairs textview4a labels with textview3b values and imageView2, and slot 2 pairs
        // textview3a with textview4b and imageView4, so the id names do not follow slot order.
        if (itemIndex == 1) {
            Picasso.with(this).load("http://market.example/storage/app/public/profile_image/thumbs/" + gambar).into(gb2);
            tv1c.append("Name :" +"\n");
            tv1c.append("Prodct Name :"+"\n");
            tv1c.append("Quantity Product :"+"\n");
            tv1c.append("Expected Delivery :"+"\n");
            tv1c.append("Expected Cost :" +"\n\n");
            tv1c.append("Status :"+"\n");
            tv2a.append(nama1+" "+nama2+"\n");
            tv2a.append(barang+"\n");
            tv2a.append(jumlah+"\n");
            tv2a.append(kirim+"\n");
            tv2a.append(harga+"\n\n");
            tv2a.append(status+"\n");
        }
        if (itemIndex == 2) {
            Picasso.with(this).load("http://market.example/storage/app/public/profile_image/thumbs/" + gambar).into(gb3);
        tv1a.append("Name :" +"\n");
        tv1a.append("Prodct Name :"+"\n");
        tv1a.append("Quantity Product :"+"\n");
        tv1a.append("Expected Delivery :"+"\n");
        tv1a.append("Expected Cost :" +"\n\n");
        tv1a.append("Status :"+"\n");
        tv2c.append(nama1+" "+nama2+"\n");
        tv2c.append(barang+"\n");
        tv2c.append(jumlah+"\n");
        tv2c.append(kirim+"\n");
        tv2c.append(harga+"\n\n");
        tv2c.append(status+"\n");
        }
        if (itemIndex == 3) {
            Picasso.with(this).load("http://market.example/storage/app/public/profile_image/thumbs/" + gambar).into(gb4);
            tv1b.append("Name :" +"\n");
            tv1b.append("Prodct Name :"+"\n");
            tv1b.append("Quantity Product :"+"\n");
            tv1b.append("Expected Delivery :"+"\n");
            tv1b.append("Expected Cost :" +"\n\n");
            tv1b.append("Status :"+"\n");
            tv2b.append(nama1+" "+nama2+"\n");
            tv2b.append(barang+"\n");
            tv2b.append(jumlah+"\n");
            tv2b.append(kirim+"\n");
            tv2b.append(harga+"\n\n");
            tv2b.append(status+"\n");
        }
    }
}
