/*
 * A form for adding a product request under the logged-in member's id. clickFram1 requires all
 * four fields to be non-empty, then hubung checks connectivity and runs MyAsync. MyAsync sends the
 * id and the fields as an encoded query to the server's request script. When a reply entry
 * arrives, the requestproduk list screen opens and this form finishes.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class requestproduk2 extends AppCompatActivity {
    SessionManager session;
    EditText ednmpro, edjml, edekpeted, edhrg;
    /**
     * idi is read from the session once, in onCreate. The other four are copied from the fields on
     * each click and read by the background thread.
     */
    String idi, nmpro, jml, ekpeted, hrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestproduk2);
        session = new SessionManager(getApplicationContext());
        // The id is not read again before sending, so a session change after this screen opens is
        // not seen.
        idi = session.uid();
        ednmpro = findViewById(R.id.ednmpro);
        edjml = findViewById(R.id.edjml);
        edekpeted = findViewById(R.id.edekpeted);
        edhrg = findViewById(R.id.edhrg);
    }

    public void clickFram1(View v){
        nmpro = ednmpro.getText().toString();
        jml = edjml.getText().toString();
        ekpeted = edekpeted.getText().toString();
        hrg = edhrg.getText().toString();
        // Only empty strings are rejected, so jml and hrg are sent as typed text with no numeric
        // check.
        if (nmpro.equals("") || jml.equals("") || ekpeted.equals("") || hrg.equals("")) {
            Toast.makeText(this, "fill in every field", Toast.LENGTH_SHORT).show();
        } else {
            hubung();
        }
    }

    /**
     * With no connected network, a dialog appears and its OK button closes the form, which loses
     * its input.
     */
    public void hubung(){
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
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Opens the request list and finishes this form, so Back from the list skips it.
     */
    public void openList(String sukses){
        Intent i2 = new Intent(getApplicationContext(), requestproduk.class);
        startActivity(i2);
        finish();
    }

    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(requestproduk2.this, "downloading", "please wait");
        }

        /**
         * UTF-8 percent-encoding keeps '&' and '=' in a product name from splitting the query. For
         * example, "Beras & Gula" is sent as "Beras+%26+Gula".
         */
        private String enc(String value) throws UnsupportedEncodingException {
            return URLEncoder.encode(value, "UTF-8");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                URL url = new URL("http://market.example/andro/requestadd.php?idi="+enc(idi)+"&nmpro="+enc(nmpro)+"&jml="+enc(jml)+"&ekpeted="+enc(ekpeted)+"&hrg="+enc(hrg));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Reads the whole reply into one string without line breaks. A read error returns what was
         * read up to that point.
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
            // The dismiss is guarded by the outer activity's isDestroyed. A null reply ends here,
            // leaving the form open with no message.
            if (!isDestroyed()) progressDialog.dismiss();
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The list opens once for each entry in "data", so several entries start it
                // several times. An empty array, or a reply that is not JSON, leaves the form open
                // with no message.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sukses = jsonArray.getJSONObject(i).getString("sukses");
                    openList(sukses);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
