/*
 * Displays a contract built almost entirely from the launching Intent's extras and fetches only
 * the delivery date from the server. onCreate loads two bundled drawables into the header and
 * footer images, then copies the extras into fields and TextViews. Next it calls hubung, which
 * starts MyAsync when a network is connected, or shows an alert that closes the screen otherwise.
 * MyAsync requests the contract by the kon1 extra and writes each returned delv value into the
 * tgkirim view through showDeliveryDate. clickFram1 and clickFram2 are layout click handlers: the
 * first closes the screen, the second only shows a toast.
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
import android.view.View;
import android.widget.EditText;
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

public class kontrakview extends AppCompatActivity {
    /**
     * Filled from the extras in onCreate. buatdate and uptanggal both come from creatdate, and
     * idkon (the kon1 extra) is the id sent to the server.
     */
    String kirimdate, buatdate, uptanggal,idih, idkon;

    private ImageView bismi, bawah;
    String tanggal;
    /**
     * Party names, signatures and statuses are copied from the extras as strings.
     */
    String ddfrom, kep1, odin, namjual, nambeli, sigjual, sigbeli, stjual, stbeli;
    EditText tgkirim2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kontrakview);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // fb and fb2 look up the same views as bismi and bawah, so Picasso loads the drawables
        // into those two images.
        bismi = findViewById(R.id.bismi);
        ImageView fb = findViewById(R.id.bismi);
        Picasso.with(this).load(R.drawable.bismi).into(fb);

        bawah = findViewById(R.id.bawah);
        ImageView fb2 = findViewById(R.id.bawah);
        Picasso.with(this).load(R.drawable.witnes).into(fb2);

        // Today's date from the device, shown later in detsel2.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);

        // Every getCharSequence(...).toString() below throws NullPointerException when its key is
        // absent. The launcher must therefore supply ke, dfrom, odi, selnam, buynam, sigsel,
        // sigbuy, stsel, stbay, delvdate, creatdate, idih and kon1.
        Bundle b = getIntent().getExtras();

        TextView ke = findViewById(R.id.nol);
        TextView dfrom = findViewById(R.id.satu);
        TextView odi = findViewById(R.id.dua);
        TextView view = findViewById(R.id.wee);
        TextView view1 = findViewById(R.id.emailnya);
        TextView buynam = findViewById(R.id.empat);

        TextView addr = findViewById(R.id.tiga3);
        TextView hp = findViewById(R.id.empat3);
        TextView alamat = findViewById(R.id.lima01);
        TextView nohp = findViewById(R.id.lima02);
        TextView email1 = findViewById(R.id.empat2a);
        TextView email2 = findViewById(R.id.lima02a);

        TextView proket = findViewById(R.id.proket);
        TextView proname = findViewById(R.id.pronama);
        TextView jumlah = findViewById(R.id.jmlh);
        TextView harga = findViewById(R.id.hrga);
        TextView alkir = findViewById(R.id.alkir2);

        TextView beli2 = findViewById(R.id.beli2);
        TextView sell2 = findViewById(R.id.sel2);
        TextView detsel2 = findViewById(R.id.detsel2);




        kep1 = b.getCharSequence("ke").toString();
        ddfrom = b.getCharSequence("dfrom").toString();
        odin = b.getCharSequence("odi").toString();
        namjual = b.getCharSequence("selnam").toString();
        nambeli = b.getCharSequence("buynam").toString();
        sigjual = b.getCharSequence("sigsel").toString();
        sigbeli = b.getCharSequence("sigbuy").toString();
        stjual = b.getCharSequence("stsel").toString();
        stbeli = b.getCharSequence("stbay").toString();
        kirimdate = b.getCharSequence("delvdate").toString();
        buatdate = b.getCharSequence("creatdate").toString();
        uptanggal = b.getCharSequence("creatdate").toString();
        idih = b.getCharSequence("idih").toString();
        idkon = b.getCharSequence("kon1").toString();

        ke.setText("Nama : ");
        odi.setText("TRADEHUB CONTRACT NO." + b.getCharSequence("odi"));
        dfrom.setText(b.getCharSequence("selnam"));
        // Keys read only through setText, such as email1, addr, alamat or harga, may be absent,
        // because a null CharSequence shows as empty text.
        email1.setText(b.getCharSequence("email1"));
        buynam.setText(b.getCharSequence("buynam"));

        // Full names join the first and second parts with a space. Concatenating an absent baynam2
        // or selnam2 yields the text "null" in the result.
        String namabuy = b.getCharSequence("buynam") + " " + b.getCharSequence("baynam2");
        String namasel = b.getCharSequence("selnam") + " " + b.getCharSequence("selnam2");

        addr.setText(b.getCharSequence("addr"));
        hp.setText(b.getCharSequence("hp"));

        alamat.setText(b.getCharSequence("alamat"));
        nohp.setText(b.getCharSequence("nohp"));
        email2.setText(b.getCharSequence("email2"));

        proket.setText(b.getCharSequence("proket"));
        proname.setText(b.getCharSequence("proname"));
        jumlah.setText(b.getCharSequence("jumlah"));
        harga.setText(b.getCharSequence("harga"));
        alkir.setText(b.getCharSequence("alkir"));

        beli2.setText(namabuy);
        sell2.setText(namasel);
        // detsel2 shows the device's current date, not a date from the extras.
        detsel2.setText(tanggal);

        // Called after all views are filled, so the contract is already visible behind the
        // progress dialog.
        hubung();

    }


    /**
     * getActiveNetworkInfo returns null when no network is active. In that case, pressing OK on
     * the alert closes the screen.
     */
    public void hubung() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync asc = new MyAsync();
            asc.execute();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Alert!");
            alert.setMessage("Please check your network connection");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.create().show();

        }

    }

    /**
     * Uses setText, so when several rows arrive only the last delv value remains visible.
     */
    public void showDeliveryDate(String ss) {
        TextView tgkirim = findViewById(R.id.tgkirim);
        tgkirim.setText(ss);
    }




    /**
     * Public method with a View parameter so the layout can bind it as a click handler. It closes
     * the contract screen.
     */
    public void clickFram1(View view){
        finish();
    }

    /**
     * Shows a toast only; no share intent is started.
     */
    public void clickFram2(View view){

        Toast.makeText(getApplicationContext(),"sharing to ...", Toast.LENGTH_LONG).show();

    }

    /**
     * doInBackground runs on a worker thread, and the dialog and view updates run on the UI thread
     * before and after it.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(kontrakview.this, "downloading", "please wait");
        }


        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // The request is keyed by idkon (the kon1 extra). Any exception is printed and
                // null is returned, so onPostExecute shows nothing new.
                URL url = new URL("http://tradehub.example/andro/kontrakview.php?idk=" + idkon);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins the lines of the response without separators and returns whatever was read if an
         * IOException occurs.
         */
        private String inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();

            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);

            try {
                String rLine = "";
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
            // Skips dismissing the dialog if the activity was already destroyed during the
            // download.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Expects an object with a data array whose elements each hold delv. A missing key
                // throws JSONException and stops the remaining rows.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {

                    String sukses = jsonArray.getJSONObject(i).getString("delv");
                    showDeliveryDate(sukses);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
