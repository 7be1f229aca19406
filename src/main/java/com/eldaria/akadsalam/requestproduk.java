/*
 * Shows the signed-in user's product requests from a server in up to four fixed slots, and lets
 * the user act on each one. onCreate hides all twelve slot buttons, sets the slot counter tt to
 * zero and calls hubung, which starts MyAsync if a network is connected. MyAsync's onPostExecute
 * parses the JSON "data" array and calls showItem once per entry, raising tt after each call so
 * that each entry goes into the next slot and its id is kept in iidi1..iidi4. A slot's buttons
 * either open another screen with that id under "reqidx", or copy the id into ak and call hubung2.
 * hubung2 runs MyAsync2, which sends a delete request and then restarts this activity to load the
 * list again.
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
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class requestproduk extends AppCompatActivity {
    /**
     * Created in onCreate; only its uid() is read here, to fill aw.
     */
    SessionManager session; 
    /**
     * aw is the user id sent in the list query. ak is the id sent by MyAsync2, set by a slot's
     * third button just before hubung2. iidi1..iidi4 hold the "iid" of the entry shown in slots 1
     * to 4, and stay null for any slot that received no entry.
     */
    String ak,aw,iidi1,iidi2,iidi3,iidi4 ;
    private LinearLayout li1 , li2,li3,li4;
    private Button but1a,but1b,but1c,but2a,but2b,but2c, but3a,but3b,but3c,but4a,but4b,but4c;
    /**
     * Index of the next slot showItem fills. Values 0 to 3 choose a slot and any higher value
     * changes nothing on screen; for example, after three entries it stands at 3.
     */
    Integer tt ;  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requestproduk);
        /**** SETTING TOOLBAR ****/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled in onOptionsItemSelected, which finishes the
        // activity.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        session = new SessionManager(getApplicationContext());
        aw = session.uid();
        tt = 0 ;

        but1a =findViewById(R.id.button1x);
        but1b =findViewById(R.id.button2x);
        but1c =findViewById(R.id.button3x);
        but2a =findViewById(R.id.button1y);
        but2b =findViewById(R.id.button2y);
        but2c =findViewById(R.id.button3y);
        but3a =findViewById(R.id.button1z);
        but3b =findViewById(R.id.button2z);
        but3c =findViewById(R.id.button3z);
        but4a =findViewById(R.id.button1q);
        but4b =findViewById(R.id.button2q);
        but4c =findViewById(R.id.button3q);
        // Every button starts hidden, and showItem shows only the three buttons of each slot it
        // fills, so slots that get no entry show no buttons.
        but1a.setVisibility(View.GONE);but1b.setVisibility(View.GONE);but1c.setVisibility(View.GONE);
        but2a.setVisibility(View.GONE);but2b.setVisibility(View.GONE);but2c.setVisibility(View.GONE);
        but3a.setVisibility(View.GONE);but3b.setVisibility(View.GONE);but3c.setVisibility(View.GONE);
        but4a.setVisibility(View.GONE);but4b.setVisibility(View.GONE);but4c.setVisibility(View.GONE);
        li1 = findViewById(R.id.lay2);
        li2 =findViewById(R.id.lay2a);
        li3 =findViewById(R.id.lay4);
        li4 =findViewById(R.id.lay5);
        // tt is reset just before loading so that the first entry lands in slot 1.
        tt = 0 ;
        // The views must be looked up before this call, because MyAsync's result writes into them
        // through showItem and the stored fields.
        hubung();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super call still runs for every item, including home after finish().
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the list download only when an active network reports itself connected. Otherwise it
     * shows a dialog whose OK button closes the activity, which leaves no way to stay on an empty
     * screen.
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
     * Writes one entry into the slot chosen by tt: a label column in the first TextView and the
     * values in the same order (name, quantity, delivery, cost) in the second. It then colours the
     * slot's layout, shows its buttons and stores iidi. Note that the parameters arrive as name,
     * expected, price, quantity, id, but quantity is printed before expected delivery. Text is
     * appended rather than replaced, so a second call with the same tt would add a second block.
     */
    public void showItem(String namapro, String ekpeted, String harga, String jumlah, String iidi){
        TextView teka = findViewById(R.id.textview3);
        TextView teka1 = findViewById(R.id.textview32);
        TextView tekb = findViewById(R.id.textview3a);
        TextView tekb1 = findViewById(R.id.textview3b);
        TextView tekc = findViewById(R.id.textview4a);
        TextView tekc1 = findViewById(R.id.textview4b);
        TextView tekd = findViewById(R.id.textview5b);
        TextView tekd1 = findViewById(R.id.textview5c);
        if (tt == 0){
            teka.append("Product Name  :\n");
            teka.append("Quantity Product :\n");
            teka.append("Expected Delivery :\n");
            teka.append("Expected Cost :\n\n");
            teka1.append(namapro+"\n");
            teka1.append(jumlah+"\n");
            teka1.append(ekpeted+"\n");
            teka1.append(harga+"\n");
            li1.setBackgroundColor(getResources().getColor(R.color.graytengah2));
            but1a.setVisibility(View.VISIBLE);
            but1b.setVisibility(View.VISIBLE);
            but1c.setVisibility(View.VISIBLE);

            // Slot 1's buttons later read this id to open a detail screen or to delete the entry.
            iidi1 = iidi ;

        }
        if (tt == 1){
            tekb.append("Prodct Name  :\n");
            tekb.append("Quantity Product :\n");
            tekb.append("Expected Delivery :\n");
            tekb.append("Expected Cost :\n\n");
            tekb1.append(namapro+"\n");
            tekb1.append(jumlah+"\n");
            tekb1.append(ekpeted+"\n");
            tekb1.append(harga+"\n");
            li2.setBackgroundColor(getResources().getColor(R.color.graytengah2));
            but2a.setVisibility(View.VISIBLE);
            but2b.setVisibility(View.VISIBLE);
            but2c.setVisibility(View.VISIBLE);
            iidi2 = iidi ;
        }
        if (tt == 2){
            tekc.append("Prodct Name  :\n");
            tekc.append("Quantity Product :\n");
            tekc.append("Expected Delivery :\n");
            tekc.append("Expected Cost :\n\n");
            tekc1.append(namapro+"\n");
            tekc1.append(jumlah+"\n");
            tekc1.append(ekpeted+"\n");
            tekc1.append(harga+"\n");
            li3.setBackgroundColor(getResources().getColor(R.color.graytengah2));
            but3a.setVisibility(View.VISIBLE);
            but3b.setVisibility(View.VISIBLE);
            but3c.setVisibility(View.VISIBLE);
            iidi3 = iidi ;
        }
        if (tt == 3){
            tekd.append("Prodct Name :\n");
            tekd.append("Quantity Product :\n");
            tekd.append("Expected Delivery :\n");
            tekd.append("Expected Cost :\n\n");
            tekd1.append(namapro+"\n");
            tekd1.append(jumlah+"\n");
            tekd1.append(ekpeted+"\n");
            tekd1.append(harga+"\n");
            li4.setBackgroundColor(getResources().getColor(R.color.graytengah2));
            but4a.setVisibility(View.VISIBLE);
            but4b.setVisibility(View.VISIBLE);
            but4c.setVisibility(View.VISIBLE);
            iidi4 = iidi ;
        }
   }

    /**
     * Opens requestproduk2 with no extras.
     */
    public void clickFramrp(View v){
        Intent i2 = new Intent(getApplicationContext(),requestproduk2.class); startActivity(i2);
    }
    /**
     * Opens produserkusus with slot 1's id under "reqidx". clickx2 does the same for traderkusus,
     * and clicky1, clickz1 and clickq1 pass the ids of slots 2 to 4.
     */
    public void clickx1(View v){
        Intent intent = new Intent( requestproduk.this , produserkusus.class ); Bundle b = new Bundle(); b.putString( "reqidx" , iidi1.toString() ); intent.putExtras( b ); startActivity( intent );
    }
    public void clickx2(View v){
        Intent intent = new Intent( requestproduk.this , traderkusus.class ); Bundle b = new Bundle(); b.putString( "reqidx" , iidi1.toString() ); intent.putExtras( b ); startActivity( intent );
    }
    public void clickx3(View v){
        // ak must be set before hubung2, because MyAsync2 reads it from the activity when its
        // background work runs.
        ak= iidi1 ; hubung2();
    }
    public void clicky1(View v){
        Intent intent = new Intent( requestproduk.this , produserkusus.class ); Bundle b = new Bundle(); b.putString( "reqidx" , iidi2.toString() ); intent.putExtras( b ); startActivity( intent );
    }
    public void clicky2(View v){
    }
    public void clicky3(View v){
        ak= iidi2 ; hubung2();
    }
    public void clickz1(View v){
        Intent intent = new Intent( requestproduk.this , produserkusus.class ); Bundle b = new Bundle(); b.putString( "reqidx" , iidi3.toString() ); intent.putExtras( b ); startActivity( intent );
    }
    public void clickz2(View v){
    }
    public void clickz3(View v){
        ak= iidi3 ; hubung2();
    }
    public void clickq1(View v){
        Intent intent = new Intent( requestproduk.this , produserkusus.class ); Bundle b = new Bundle(); b.putString( "reqidx" , iidi4.toString() ); intent.putExtras( b ); startActivity( intent );
    }
    public void clickq2(View v){
    }
    public void clickq3(View v){
        ak= iidi4 ; hubung2();
    }
    /**
     * Uses the same connectivity check as hubung but starts the delete task. With no connection,
     * the dialog's OK button closes the screen.
     */
    public void hubung2(){
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync2 myAsync = new MyAsync2();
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
     * Sends a delete request for ak and, if the reply parses, restarts this activity so the list
     * is fetched again.
     */
    class MyAsync2 extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(requestproduk.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // result stays null on any exception (bad URL, connection or read failure), and
            // onPostExecute treats null as a failed request.
            String result = null;
            try {
                // ak is appended as is, so the query carries exactly the id string taken from the
                // list reply.
                URL url = new URL("http://market.example/andro/requestdelete.php?idi="+ak);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Reads the body line by line and joins the lines with no separator, so line breaks are
         * lost; for example, "{\n}" becomes "{}". On a read error it returns whatever was read up
         * to that point.
         */
        private String inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            try {
                while (true) {
                    String rLine = rd.readLine();
                    if (rLine == null) {
                        break;
                    }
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
            // Dismissal is skipped if the activity is already destroyed, because the dialog was
            // shown on this activity's window.
            if (!isDestroyed()) progressDialog.dismiss();
            // the request failed, there is nothing to parse
            if (s == null) {
                return;
            }
            try {
                // The loop reads "nmpro" from every entry, so a missing "data" array or an entry
                // without "nmpro" throws JSONException and the restart below does not happen.
                JSONArray jsonArray =  new JSONObject(s).getJSONArray("data");
                for (int i = 0 ; i < jsonArray.length() ; i++){
                    String nmpro = jsonArray.getJSONObject(i).getString("nmpro");
                }
                // Starting a new requestproduk and finishing this one runs onCreate again, which
                // resets tt and every slot and then reloads the list.
                Intent i2 = new Intent(getApplicationContext(),requestproduk.class); startActivity(i2); finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Downloads the request list for aw, then fills the slots in the order of the entries.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(requestproduk.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // aw comes from the session; the reply is expected to list this user's requests.
                URL url = new URL("http://market.example/andro/requestlist.php?idi="+aw);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Works the same way as MyAsync2's reader: lines are joined with nothing between them, and
         * a read error returns the partial text.
         */
        private String inputStreamToString(InputStream is) {
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            try {
                while (true) {
                    String rLine = rd.readLine();
                    if (rLine == null) {
                        break;
                    }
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
            // The guard matches MyAsync2's: dismissal is skipped once the activity is destroyed.
            if (!isDestroyed()) progressDialog.dismiss();
            // the request failed, there is nothing to parse
            if (s == null) {
                return;
            }
            try {
                // The reply must be an object whose "data" array holds entries with the string
                // fields nmpro, ekpeted, hrg, jml and iid. A missing field throws and ends the
                // loop, so entries already shown stay on screen.
                JSONArray jsonArray =  new JSONObject(s).getJSONArray("data");
                for (int i = 0 ; i < jsonArray.length() ; i++){
                    String nmpro = jsonArray.getJSONObject(i).getString("nmpro");
                    String expeted = jsonArray.getJSONObject(i).getString("ekpeted");
                    String harga = jsonArray.getJSONObject(i).getString("hrg");
                    String jml = jsonArray.getJSONObject(i).getString("jml");
                    String iidi = jsonArray.getJSONObject(i).getString("iid");
                    // showItem reads tt, so tt has to be raised after the call. With five entries,
                    // the fifth call sees tt == 4 and fills nothing.
                    showItem(nmpro,expeted,harga,jml,iidi);
                    tt = tt+1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
