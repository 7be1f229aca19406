/*
 * Shows a contract built from the Intent extras, lets the user pick a delivery date, and sends the
 * contract fields to a server as one GET request. onCreate copies the extras into fields and
 * labels, showDateDialog sets kirimdate, and clickFram1 proceeds only once a date is set; it then
 * calls hubung, which checks connectivity and starts MyAsync. MyAsync reads the activity's fields
 * on a background thread to build the query, then parses the reply on the UI thread. kirimdate is
 * the only field that changes after onCreate.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class buatkontrak extends AppCompatActivity {

    private ImageView bismi, bawah;
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    private Button btDatePicker, bbuat, bcancel;
    EditText tgkirim;
    /**
     * These fields are filled in onCreate and later read by MyAsync to build the request.
     */
    String kirimdate, buatdate, uptanggal, tanggal, idih, sigbeli, sigjual, stbeli, stjual, nambeli, namjual , kep1 , ddfrom , odin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buatkontrak);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar can be absent depending on the theme, so the up arrow is enabled only
        // when it exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }



        bismi = findViewById(R.id.bismi);
        ImageView fb = findViewById(R.id.bismi);
        // Picasso decodes the drawable and puts it into the view, here and for the second image
        // below.
        Picasso.with(this).load(R.drawable.bismi).into(fb);

        bawah = findViewById(R.id.bawah);
        ImageView fb2 = findViewById(R.id.bawah);
        Picasso.with(this).load(R.drawable.witnes).into(fb2);


        // tanggal is today's date as yyyy-MM-dd and is shown in detsel2.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);

        // The caller must supply every key read below; getCharSequence returns null for a missing
        // key, so the toString calls would throw NullPointerException.
        Bundle b = getIntent().getExtras();

        TextView view1 = findViewById(R.id.nol);
        TextView dfrom = findViewById(R.id.satu);
        TextView odi = findViewById(R.id.dua);
        TextView view2 = findViewById(R.id.wee);
        TextView view3 = findViewById(R.id.emailnya);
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
        tgkirim = findViewById(R.id.tgkirim);
        TextView beli2 = findViewById(R.id.beli2);
        TextView sell2 = findViewById(R.id.sel2);
        TextView detsel2 = findViewById(R.id.detsel2);
        TextView view4 = findViewById(R.id.titik);
        bbuat = findViewById(R.id.buat);
        bcancel = findViewById(R.id.batal);
        // Uses the same pattern as tanggal, so the picked delivery date is sent in that same
        // format.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
        tgkirim.setText("");
        btDatePicker=findViewById(R.id.bt_datepicker);
        btDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });




         // In the request, kep1 goes out as selid, ddfrom as buid, idih as odi, namjual and
         // nambeli as sigselnm and sigbynm, and sigjual and sigbeli as seldate and belidate.
         kep1= b.getCharSequence("ke").toString();
         ddfrom= b.getCharSequence("dfrom").toString();
         odin=  b.getCharSequence("odi").toString();
          namjual = b.getCharSequence("selnam").toString();
          nambeli = b.getCharSequence("buynam").toString();
          sigjual = b.getCharSequence("sigsel").toString();
          sigbeli = b.getCharSequence("sigbuy").toString();
          stjual = b.getCharSequence("stsel").toString();
          stbeli = b.getCharSequence("stbay").toString();
           kirimdate = b.getCharSequence("delvdate").toString();
           buatdate = b.getCharSequence("creatdate").toString();
         // uptanggal reads the same creatdate extra as buatdate, so createdate and uppdate always
         // carry the same value.
         uptanggal = b.getCharSequence("creatdate").toString();
         idih = b.getCharSequence("idih").toString();
        // the delivery date must be picked anew before the contract can be created
        kirimdate= "";

        odi.setText("EXAMPLESHOP CONTRACT NO."+b.getCharSequence("odi"));
        dfrom.setText(b.getCharSequence("selnam"));
        email1.setText(b.getCharSequence("email1"));
        buynam.setText(b.getCharSequence("buynam"));
        // String concatenation turns a missing extra into the word null, so a present buynam with
        // no baynam2 shows "X null".
        String namabuy = b.getCharSequence("buynam")+" "+b.getCharSequence("baynam2");
        String namasel = b.getCharSequence("selnam")+" "+b.getCharSequence("selnam2");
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
        detsel2.setText(tanggal);



    }

    /**
     * MyAsync starts only when there is a connected active network; otherwise an alert is shown
     * and its OK button closes the screen.
     */
    public void hubung(){

        //Get Connectivity Manager
        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, hence the null
        // check.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) {
            MyAsync myAsync = new MyAsync();
            // doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on
            // the UI thread.
            myAsync.execute();



        }

        else {
            //display error
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.create().show();
        }

    }

    private void showDateDialog(){

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based, like Calendar's month, so it is passed on unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                tgkirim.setText(dateFormatter.format(newDate.getTime()));
                // Setting kirimdate here is what lets clickFram1 get past its empty-date check.
                kirimdate= dateFormatter.format(newDate.getTime());


            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }



    /**
     * Blocks the request until a delivery date is picked, because onCreate empties kirimdate.
     */
    public void clickFram1(View v){

        if (kirimdate.equals("")) {
            Toast.makeText(this, "input tanggal", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing in this class turns bbuat back on, so at most one request is sent each time
            // this screen is opened.
            bbuat.setEnabled(false);
            // The cancel button only calls finish, so it is relabelled as a back button once the
            // request has started.
            bcancel.setText("<< Back");
            hubung();
        }
    }

    public void clickFram2(View v){
        finish();
    }

    public void showResult(String ss){
    }

    /**
     * An inner class, so it reads the activity's fields directly and posts toasts through
     * buatkontrak.this.
     */
    class MyAsync extends AsyncTask<Void, Void , String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up while the request runs and is dismissed in
            // onPostExecute.
            progressDialog = ProgressDialog.show(buatkontrak.this, "downloading", "please wait");

        }

        /**
         * Encodes as UTF-8 form data, so a space becomes + and & becomes %26, and a value cannot
         * split the query into extra parameters.
         */
        private String enc(String value) throws UnsupportedEncodingException {
            return URLEncoder.encode(value, "UTF-8");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // All contract fields go out as a single GET query; devdate carries the date
                // picked in showDateDialog.
                URL url = new URL("http://exampleshop.example/andro/korek2.php?selid="+enc(kep1)+"&buid="+enc(ddfrom)+"&odi="+enc(idih)+"&sigselnm="+enc(namjual)+"&sigbynm="+enc(nambeli)+"&seldate="+enc(sigjual)+"&belidate="+enc(sigbeli)+"&stsel="+enc(stjual)+"&stby="+enc(stbeli)+"&devdate="+enc(kirimdate)+"&createdate="+enc(buatdate)+"&uppdate="+enc(uptanggal));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // Any exception, including an HTTP error status thrown by getInputStream, leaves
                // result null.
                result = inputStreamToString(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Lines are joined with no separators; after a read error it returns whatever was read up
         * to that point.
         */
        private String inputStreamToString(InputStream is) {

            StringBuilder answer = new StringBuilder();
            String rLine = "";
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

            // Skips the dismiss when the activity was destroyed during the request, because the
            // dialog's window is gone by then.
            if (!isDestroyed()) progressDialog.dismiss();
            // A null result means the request failed; it returns with no message and with bbuat
            // still disabled.
            if (s == null) {
                return;
            }

            try {
                // Expects an object whose "data" array holds objects with a "sukses" string; a
                // missing key throws JSONException, which skips the toast.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i=0; i<jsonArray.length(); i++){
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String  sukses = jsonObject1.getString("sukses");

                    showResult(sukses);



                }
                // The toast appears whenever parsing succeeds, whatever the sukses values are,
                // even when the array is empty.
                Toast.makeText(buatkontrak.this, "created success", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {

                e.printStackTrace();
            }


        }
    }
}
