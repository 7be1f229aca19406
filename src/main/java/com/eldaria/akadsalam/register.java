/*
 * Logs a member in. clickFram1 rejects an empty email or password with a toast; otherwise hubung
 * checks connectivity and runs MyAsync. MyAsync sends the encoded email and password to the
 * server's login script and parses the JSON reply. A reply entry with sukses "1" stores the
 * member's details through SessionManager and starts MainActivity. Any other code shows a
 * wrong-credentials toast and leaves the form open for another try.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class register extends AppCompatActivity {
    SessionManager session;
    EditText edemail, edpass;
    /**
     * Both are copied from the fields on every click and read by the background task, so they must
     * be set before execute is called.
     */
    String email, pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        session = new SessionManager(getApplicationContext());
        edemail = findViewById(R.id.edemail);
        edpass = findViewById(R.id.edpass);
    }

    public void clickFram1(View v){
        email = edemail.getText().toString();
        pass = edpass.getText().toString();
        // Only the empty string is rejected, so a field of spaces passes the check and is sent as
        // typed.
        if (email.equals("") || pass.equals("")) {
            Toast.makeText(this, "input email and password", Toast.LENGTH_SHORT).show();
        } else {
            hubung();
        }
    }

    /**
     * Without a connected active network, a dialog appears whose OK button closes the login
     * screen, and nothing is sent.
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
     * The session is stored before MainActivity starts, so the new home screen builds its member
     * menu from it. The form then finishes so that Back does not return to it.
     */
    public void logIn(String sukses, String gb, String name, String email, String uid, String name2, String addr, String hp){
        session.createLoginSession(sukses, gb, name, email, uid, name2, addr, hp);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it, which covers the form while
            // the request runs.
            progressDialog = ProgressDialog.show(register.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // Both values are percent-encoded as UTF-8 so that '&', '+' or '@' in the email or
                // password cannot break the query.
                URL url = new URL("http://market.example/andro/login.php?email=" + URLEncoder.encode(email, "UTF-8") + "&pass=" + URLEncoder.encode(pass, "UTF-8"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins the reply without line breaks. An IOException in mid-read is printed and the
         * partial text is returned.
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
            // A null reply means the request failed: the dialog closes, but no message tells the
            // user.
            if (!isDestroyed()) progressDialog.dismiss();
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // Each entry is handled separately. On a "1" entry every key read below must be
                // present, or getString throws and the JSONException handler skips the login
                // without a toast.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String sukses = jsonObject1.getString("sukses");
                    if (sukses.equals("1")) {
                        logIn(sukses, jsonObject1.getString("gb"), jsonObject1.getString("name"), jsonObject1.getString("email"),
                                jsonObject1.getString("uid"), jsonObject1.getString("name2"), jsonObject1.getString("addr"), jsonObject1.getString("hp"));
                    } else {
                        Toast.makeText(register.this, "wrong email or password", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
