/*
 * Collects a new member's details from six text fields and a role spinner, sends them to the
 * server's registration script and reports the reply. clickFram1 copies the inputs into activity
 * fields, then hubung checks connectivity and starts MyAsync. MyAsync builds an encoded query from
 * those fields on a worker thread, and its onPostExecute parses the JSON reply and calls
 * showResult for each entry. The inputs must be copied before the task starts, because the
 * background step reads the activity's fields directly.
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
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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

public class Main4Activity extends AppCompatActivity {
    EditText edname, edname2, edemail, edpass, edhp, edaddr;
    Spinner sptipe;
    /**
     * These are written on the main thread in clickFram1 and read by doInBackground on a worker
     * thread, so a second click while a request runs overwrites them.
     */
    String name, name2, email, pass, hp, addr, tipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        edname = findViewById(R.id.edname);
        edname2 = findViewById(R.id.edname2);
        edemail = findViewById(R.id.edemail);
        edpass = findViewById(R.id.edpass);
        edhp = findViewById(R.id.edhp);
        edaddr = findViewById(R.id.edaddr);
        sptipe = findViewById(R.id.sptipe);
        // position 0 user (tipe 2), 1 producer (3), 2 trader (4)
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, new String[]{"user", "producer", "trader"});
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sptipe.setAdapter(dataAdapter);
    }

    public void clickFram1(View v){
        name = edname.getText().toString();
        name2 = edname2.getText().toString();
        email = edemail.getText().toString();
        pass = edpass.getText().toString();
        hp = edhp.getText().toString();
        addr = edaddr.getText().toString();
        // The offset of two carries out the mapping noted in onCreate. A spinner with a non-empty
        // adapter starts at position 0, so the value sent when the user changes nothing is "2".
        tipe = String.valueOf(sptipe.getSelectedItemPosition() + 2);
        hubung();
    }

    /**
     * The request starts only when the active network reports connected. Otherwise a dialog
     * appears, and its OK button closes this screen and discards what was typed.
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
     * The reply code "0" counts as a duplicate email and keeps the form open for correction. Any
     * other code counts as success, so the screen finishes and the previous screen shows again.
     */
    public void showResult(String sukses){
        if (sukses.equals("0")) {
            Toast.makeText(this, "email already registered", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "register success, please login", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(Main4Activity.this, "downloading", "please wait");
        }

        /**
         * Each value is percent-encoded as UTF-8 so that spaces, '&' or '=' in user input cannot
         * split the query. For example, "Jl. Baru 1" is sent as "Jl.+Baru+1".
         */
        private String enc(String value) throws UnsupportedEncodingException {
            return URLEncoder.encode(value, "UTF-8");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This stays null when building the URL, connecting or reading fails, because every
            // exception is caught and only printed. onPostExecute then treats null as no reply.
            String result = null;
            try {
                URL url = new URL("http://market.example/andro/register.php?name="+enc(name)+"&name2="+enc(name2)+"&email="+enc(email)+"&pass="+enc(pass)+"&hp="+enc(hp)+"&addr="+enc(addr)+"&tipe="+enc(tipe));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * readLine drops line terminators, so a multi-line reply is joined without separators,
         * which still parses as JSON. An IOException in mid-read returns whatever was read up to
         * that point.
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
            // isDestroyed is the outer activity's method, so the dialog is dismissed only while
            // that activity is alive. A null reply returns here without any message.
            if (!isDestroyed()) progressDialog.dismiss();
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each entry in "data" is handled in turn, so a reply with several entries shows
                // several toasts. An empty array shows nothing.
                for (int i = 0; i < jsonArray.length(); i++) {
                    String sukses = jsonArray.getJSONObject(i).getString("sukses");
                    showResult(sukses);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
