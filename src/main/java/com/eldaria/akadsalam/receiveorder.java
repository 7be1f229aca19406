/*
 * Shows the orders other users have placed with the signed-in user and lets that user act on each
 * one. onCreate reads the session and today's date into fields, then hubung checks the network and
 * starts MyAsync, which downloads the orders as JSON in the background. For each row,
 * onPostExecute calls showItem, which fills one of four fixed screen slots chosen by the counter
 * tt and sets up that slot's two buttons. The buttons open the contract-creation screen
 * (ngontrak), open the contract viewer (ngeject), or reject the order (tolak, then hubung2, then
 * MyAsync2). A rejection that succeeds restarts the activity so the list is downloaded again.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * The fields filled in onCreate from the session and the clock are read later by the click
 * listeners built in showItem, so onCreate must finish before any row is shown.
 */
public class receiveorder extends AppCompatActivity {
    SessionManager session;
    korek korvar;
    /**
     * User id from the session; MyAsync sends it as the idi query parameter to fetch this user's
     * orders.
     */
    String aw;
    /**
     * Today's date as year-month-day; the same value fills every date extra passed to the contract
     * screens.
     */
    String tanggal;
    String nameses;
    String nameses2;
    String eem;
    String eem2;
    String addr;
    String hp;
    /**
     * Contract state of the row being rendered. It is only ever assigned the literals "1", "2" or
     * "3", which is why the == comparisons in showItem match them. Because it is a field, a row
     * that meets none of the three conditions keeps the previous row's value, or null for the
     * first row.
     */
    String pilih;
    /**
     * One copy of pilih per display slot (0 to 3), taken in showItem and read when that slot's
     * button is clicked.
     */
    String milih1;
    String milih2;
    String milih3;
    String milih4;
    /**
     * Id of the order to reject. tolak sets it just before hubung2 starts MyAsync2, which reads it
     * on the background thread.
     */
    String idrej;
    /**
     * Index of the next display slot, from 0 to 3. It is reset in onCreate and incremented after
     * each row in MyAsync.onPostExecute. Rows after the fourth match no branch in showItem and are
     * not displayed.
     */
    Integer tt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiveorder);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        session = new SessionManager(getApplicationContext());
        korvar = new korek();
        // The pattern yields a four-digit year, then month and day with two digits each, joined by
        // hyphens, in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);
        aw = session.uid();
        nameses = session.ambil();
        nameses2 = session.ambil2();
        addr = session.addr();
        hp = session.hp();
        eem = session.eem();
        // tt must be zero before hubung starts the download, so that the first row lands in slot
        // 0.
        tt = 0;
        hubung();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this screen and returns to the one that started
        // it.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the order download only when there is an active, connected network. Otherwise it
     * shows an alert whose OK button finishes the activity.
     */
    public void hubung() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connMgr.getActiveNetworkInfo();
        if (networkinfo != null && networkinfo.isConnected()) {
            MyAsync async = new MyAsync();
            async.execute();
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
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Renders one order into the slot selected by tt and wires its two buttons according to the
     * contract state. The four branches are identical apart from their views: slot 0 uses
     * textview3/textview32, imageView and but2/but3; slot 1 uses textview3a/3b, imageView2 and
     * but5/but6; slot 2 uses textview4a/4b, imageView4 and but8/but9; slot 3 uses textview5a/5b,
     * imageView5 and but11/but12.
     */
    public void showItem(String dari, String proname, String status, String jumlah, String kirim, String gambar,
                         String odi, String hrg, String nama, String kon1, String kon2, String kon3, String dari2,
                         String nama2, String alamat, String nohp, String email, String proket, String alkir, String idih) {
        final TextView creat = findViewById(R.id.but2);
        final TextView rejek = findViewById(R.id.but3);
        final TextView creat1 = findViewById(R.id.but5);
        final TextView rejek1 = findViewById(R.id.but6);
        final TextView creat2 = findViewById(R.id.but8);
        final TextView rejek2 = findViewById(R.id.but9);
        final TextView creat3 = findViewById(R.id.but11);
        final TextView rejek3 = findViewById(R.id.but12);

        // contract state: 1 = no contract yet, 2 = contract created, 3 = contract signed
        if (kon1.equals("9999")) {
            pilih = "1";
        }
        // Example: kon1 "12", kon2 "1" and kon3 "0" give "2", and the same values with kon3 "1"
        // give "3". When kon1 is "9999", that alone decides "1", whatever kon2 and kon3 hold.
        if (!kon1.equals("9999") && kon2.equals("1") && kon3.equals("0")) {
            pilih = "2";
        }
        if (!kon1.equals("9999") && kon2.equals("1") && kon3.equals("1")) {
            pilih = "3";
        }
       // A final copy of kon1, so the anonymous listeners below can capture it.
       final String idk1 = kon1;
        final TextView teka = findViewById(R.id.textview3);
        final TextView teka1 = findViewById(R.id.textview32);
        final TextView teka4 = findViewById(R.id.textview4a);
        final TextView teka5 = findViewById(R.id.textview5a);
        final TextView tekb = findViewById(R.id.textview3a);
        final TextView tekb1 = findViewById(R.id.textview3b);
        final TextView tekb4 = findViewById(R.id.textview4b);
        final TextView tekb5 = findViewById(R.id.textview5b);

        ImageView imageView = findViewById(R.id.imageView);
        ImageView imageView1 = findViewById(R.id.imageView2);
        ImageView imageView2 = findViewById(R.id.imageView4);
        ImageView imageView3 = findViewById(R.id.imageView5);


        // Labels go into the left text view and values into the right one, one per line. The blank
        // line after the cost appears on both sides so that the Status rows stay aligned. append
        // adds to any existing text, so each slot is written once per activity instance.
        if (tt == 0) {
            // Picasso loads the product picture asynchronously into this slot's image view; gambar
            // is the file name appended to the image path.
            Picasso.with(this).load("http://shop.example/storage/app/public/product_image/" + gambar).into(imageView);
            teka.append("Name :\n");
            teka.append("Prodct Name :\n");
            teka.append("Quantity Product :\n");
            teka.append("Expected Delivery :\n");
            teka.append("Expected Cost :\n\n");
            teka.append("Status :\n");

            teka1.append(nama + "\n");
            teka1.append(proname + "\n");
            teka1.append(jumlah + "\n");
            teka1.append(kirim + "\n");
            teka1.append(hrg + "\n\n");
            teka1.append(status + "\n");

            // Button texts by state: state 1 offers create and reject, state 2 shows a created
            // label with an empty second button, and state 3 shows a signed label with a view
            // action.
            if (pilih == "1") {
                creat.setText("created contract");
                rejek.setText("reject");
            }

            if (pilih == "2") {
                creat.setText("contract created");
                rejek.setText("");
            }

            if (pilih == "3") {
                creat.setText("contract signed");
                rejek.setText("view");
                creat.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // This check runs after the state checks, so a rejected order overrides their text and
            // disables the first button. status is the literal "rejected" only when onPostExecute
            // mapped the raw code "2" to it, which is what makes the reference comparison match.
            if (status == "rejected") {
                creat.setText("Rejected");
                creat.setEnabled(false);
                creat.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rejek.setText("");
            }

            // Snapshot of pilih for this slot. The listener reads milih1 at click time, when pilih
            // has already been overwritten by later rows.
            milih1 = pilih;
            // Only signed contracts get a listener on the second button, which opens the viewer
            // through ngeject. Today's date fills both signing dates and both delivery/creation
            // dates, with "1" and "0" as the seller and buyer status values.
            if (pilih == "3") {
                rejek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject(milih1, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih, kon1);

                    }
                });
            }
            // State 1: the first button opens contract creation and the second button rejects the
            // order by its idih. States 2 and 3 attach no listener to the first button, so
            // clicking it does nothing.
            if (pilih == "1") {
                creat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(milih1, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih);
                    }
                });


                rejek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tolak(idih);
                    }
                });


            }
        }

        // Second slot: the same rendering and button rules as slot 0, applied to the second group
        // of views.
        if (tt == 1) {

            Picasso.with(this).load("http://shop.example/storage/app/public/product_image/" + gambar).into(imageView1);
            tekb.append("Name :\n");
            tekb.append("Prodct Name :\n");
            tekb.append("Quantity Product :\n");
            tekb.append("Expected Delivery :\n");
            tekb.append("Expected Cost :\n\n");
            tekb.append("Status :\n");

            tekb1.append(nama + "\n");
            tekb1.append(proname + "\n");
            tekb1.append(jumlah + "\n");
            tekb1.append(kirim + "\n");
            tekb1.append(hrg + "\n\n");
            tekb1.append(status + "\n");

            if (pilih == "1") {
                creat1.setText("created contract");
                rejek1.setText("reject");
            }

            if (pilih == "2") {
                creat1.setText("contract created");
                rejek1.setText("");
            }

            if (pilih == "3") {
                creat1.setText("contract signed");
                rejek1.setText("view");
                creat1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            if (status == "rejected") {
                creat1.setText("Rejected");
                creat1.setEnabled(false);
                creat1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rejek1.setText("");
            }

            // Snapshot of pilih kept for this slot's listeners, which run after later rows have
            // changed pilih.
            milih2 = pilih;
            if (pilih == "3") {
                rejek1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject(milih2, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih, kon1);
                    }
                });
            }
            if (pilih == "1") {
                creat1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(milih2, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih);
                    }
                });
                rejek1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tolak(idih);
                    }
                });


            }
        }

        // Third slot: the same rendering and button rules, applied to the third group of views.
        if (tt == 2) {

            Picasso.with(this).load("http://shop.example/storage/app/public/product_image/" + gambar).into(imageView2);
            teka4.append("Name :\n");
            teka4.append("Prodct Name :\n");
            teka4.append("Quantity Product :\n");
            teka4.append("Expected Delivery :\n");
            teka4.append("Expected Cost :\n\n");
            teka4.append("Status :\n");

            tekb4.append(nama + "\n");
            tekb4.append(proname + "\n");
            tekb4.append(jumlah + "\n");
            tekb4.append(kirim + "\n");
            tekb4.append(hrg + "\n\n");
            tekb4.append(status + "\n");

            if (pilih == "1") {
                creat2.setText("created contract");
                rejek2.setText("reject");
            }

            if (pilih == "2") {
                creat2.setText("contract created");
                rejek2.setText("");
            }

            if (pilih == "3") {
                creat2.setText("contract signed");
                rejek2.setText("view");
                creat2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            if (status == "rejected") {
                creat2.setText("Rejected");
                creat2.setEnabled(false);
                creat2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rejek2.setText("");
            }

            // Snapshot of pilih for the third slot.
            milih3 = pilih;
            if (pilih == "3") {
                rejek2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject(milih3, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih, kon1);
                    }
                });
            }
            if (pilih == "1") {
                creat2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(milih2, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih);
                    }
                });
                rejek2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tolak(idih);
                    }
                });


            }
        }

        // Fourth and last slot; a fifth or later row reaches showItem with tt of 4 or more and
        // matches none of the branches.
        if (tt == 3) {

            Picasso.with(this).load("http://shop.example/storage/app/public/product_image/" + gambar).into(imageView3);
            teka5.append("Name :\n");
            teka5.append("Prodct Name :\n");
            teka5.append("Quantity Product :\n");
            teka5.append("Expected Delivery :\n");
            teka5.append("Expected Cost :\n\n");
            teka5.append("Status :\n");

            tekb5.append(nama + "\n");
            tekb5.append(proname + "\n");
            tekb5.append(jumlah + "\n");
            tekb5.append(kirim + "\n");
            tekb5.append(hrg + "\n\n");
            tekb5.append(status + "\n");
            if (pilih == "1") {
                creat3.setText("created contract");
                rejek3.setText("reject");
            }

            if (pilih == "2") {
                creat3.setText("contract created");
                rejek3.setText("");
            }

            if (pilih == "3") {
                creat3.setText("contract signed");
                rejek3.setText("view");
                creat3.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            if (status == "rejected") {
                creat3.setText("Rejected");
                creat3.setEnabled(false);
                creat3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                rejek3.setText("");
            }

            // Snapshot of pilih for the fourth slot.
            milih4 = pilih;
            if (pilih == "3") {
                rejek3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngeject(milih4, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih, kon1);
                    }
                });
            }
            if (pilih == "1") {
                creat3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ngontrak(milih4, idk1,dari, dari2, odi, nameses, nama, tanggal,
                                tanggal, "1", "0", tanggal, tanggal, nameses2, nama2, addr,
                                hp, alamat, nohp, eem, email, proket,proname,jumlah, hrg, alkir, idih);
                    }
                });
                rejek3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tolak(idih);
                    }
                });
            }
        }
    }

    /**
     * Packs the order and both parties' details into a Bundle and opens buatkontrak. The signed-in
     * user's values (nameses, nameses2, addr, hp, eem) and the other party's values (nama, nama2,
     * alamat, nohp, email) go under separate keys. Each argument is read through toString(), so a
     * null argument throws NullPointerException before the screen opens.
     */
    public void ngontrak(String ngedit, String idk, String dari, String dari2, String odi, String nameses
            , String nama, String tgg, String tgg1, String sel, String bay, String tang, String tang1
            , String nameses2, String nama2, String addr, String
                                 hp, String alamat, String nohp, String eem, String email, String prokett
            , String proname, String jumlah, String hrg, String alkir, String idih) {


        Intent intent = new Intent(this, buatkontrak.class);
        Bundle b = new Bundle();
        // The receiving screen looks the values up by these keys, so renaming any key here means
        // renaming it there too.
        b.putString("ke", dari.toString());
        b.putString("dfrom", dari2.toString());
        b.putString("odi", odi.toString());
        b.putString("selnam", nameses.toString());
        b.putString("buynam", nama.toString());
        b.putString("sigsel", tgg.toString());
        b.putString("sigbuy", tgg1.toString());
        b.putString("stsel", sel.toString());
        b.putString("stbay", bay.toString());
        b.putString("delvdate", tang.toString());
        b.putString("creatdate", tang1.toString());
        b.putString("selnam2", nameses2.toString());
        b.putString("baynam2", nama2.toString());
        b.putString("addr", addr.toString());
        b.putString("hp", hp.toString());
        b.putString("alamat", alamat.toString());
        b.putString("nohp", nohp.toString());
        b.putString("email1", eem.toString());
        b.putString("email2", email.toString());
        b.putString("proket", prokett.toString());
        b.putString("proname", proname.toString());
        b.putString("jumlah", jumlah.toString());
        b.putString("harga", hrg.toString());
        b.putString("alkir", alkir.toString());
        b.putString("idih", idih.toString());
        intent.putExtras(b);
        startActivity(intent);

    }


    /**
     * Builds the same extras as ngontrak, plus kon1, and opens kontrakview so the signed contract
     * can be viewed. A null argument throws NullPointerException through toString() before the
     * screen starts.
     */
    public void ngeject(String ngedit, String idk, String dari, String dari2, String odi, String nameses
            , String nama, String tgg, String tgg1, String sel, String bay, String tang, String tang1
            , String nameses2, String nama2, String addr, String
                                hp, String alamat, String nohp, String eem, String email, String prokett
            , String proname, String jumlah, String hrg, String alkir, String idih, String kon1) {


        Intent intent = new Intent(this, kontrakview.class);
        Bundle b = new Bundle();
        b.putString("ke", dari.toString());
        b.putString("dfrom", dari2.toString());
        b.putString("odi", odi.toString());
        b.putString("selnam", nameses.toString());
        b.putString("buynam", nama.toString());
        b.putString("sigsel", tgg.toString());
        b.putString("sigbuy", tgg1.toString());
        b.putString("stsel", sel.toString());
        b.putString("stbay", bay.toString());
        b.putString("delvdate", tang.toString());
        b.putString("creatdate", tang1.toString());
        b.putString("selnam2", nameses2.toString());
        b.putString("baynam2", nama2.toString());
        b.putString("addr", addr.toString());
        b.putString("hp", hp.toString());
        b.putString("alamat", alamat.toString());
        b.putString("nohp", nohp.toString());
        b.putString("email1", eem.toString());
        b.putString("email2", email.toString());
        b.putString("proket", prokett.toString());
        b.putString("proname", proname.toString());
        b.putString("jumlah", jumlah.toString());
        b.putString("harga", hrg.toString());
        b.putString("alkir", alkir.toString());
        b.putString("idih", idih.toString());
        // kon1 travels as an extra of its own; ngontrak does not pass it.
        b.putString("kon1", kon1.toString());
        intent.putExtras(b);
        startActivity(intent);

    }
    /**
     * The id goes into the field idrej rather than being passed as an argument, because MyAsync2
     * reads the field from doInBackground.
     */
    public void tolak(String idihx) {
        idrej = idihx;
        hubung2();

    }

    /**
     * Same connectivity check as hubung, but it starts the rejection request. Without a network,
     * the alert's OK button finishes the activity without rejecting anything.
     */
    public void hubung2() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync2 myAsync2 = new MyAsync2();
            myAsync2.execute();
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
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    /**
     * Sends the rejection for idrej. If the response parses, it shows a toast and restarts this
     * activity so the list reloads with the new status.
     */
    class MyAsync2 extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the UI thread before the background work begins and is
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(receiveorder.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;
            try {
                // Any exception while connecting or reading is printed and leaves result null,
                // which onPostExecute treats as a failed request.
                URL url = new URL("http://shop.example/andro/rejek.php?idi=" + idrej);


                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString2(in);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Joins the response lines with their line breaks dropped. A read error partway through
         * returns whatever text was read before it.
         */
        private String inputStreamToString2(InputStream is) {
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
            // isDestroyed belongs to the enclosing activity, so the dialog is dismissed only while
            // the activity still exists.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {

                // Success requires a JSON object holding a data array in which every entry has a
                // ke string. A missing key throws JSONException, which is printed and skips both
                // the toast and the reload. An empty array still counts as success.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonArray.getJSONObject(i).getString("ke");
                }
                Toast.makeText(receiveorder.this, "Rejected success..", Toast.LENGTH_LONG).show();
                // Starts a fresh receiveorder and finishes this one, so onCreate resets tt and the
                // orders are downloaded again into empty views.
                Intent intent = new Intent(receiveorder.this, receiveorder.class);

                startActivity(intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Downloads the signed-in user's orders and hands each row, in array order, to showItem.
     */
    class MyAsync extends AsyncTask<Void,Void,String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(receiveorder.this,"downloading","please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            String result = null;


            try {
                // aw comes from the session in onCreate; if no user id is stored, the request
                // carries whatever the session returns.
                URL url = new URL("http://shop.example/andro/created_contract.php?idi=" + aw);
                HttpURLConnection urlConnection = (HttpURLConnection )url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            }catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Joins the lines without their line breaks, which JSON parsing does not need. A read
         * error returns the text read up to that point.
         */
        private String inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader rd = new BufferedReader(isr);
            try{
                while ((rLine = rd.readLine()) != null){
                    answer.append(rLine);

                }
            } catch(IOException e){
                e.printStackTrace();

            }
            return answer.toString();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only while the activity is alive; a null result then ends
            // here with nothing rendered.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try{

                // Expected shape: an object whose data array holds one object per order, each with
                // every key read below. A missing key stops the loop with JSONException, so rows
                // already rendered stay on screen and later rows are dropped.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray =jsonObject.getJSONArray("data");
                for (int i = 0; i< jsonArray.length();i++){
                    final String dari = jsonArray.getJSONObject(i).getString("ke");
                    jsonArray.getJSONObject(i).getString("prodi");
                    final String proname = jsonArray.getJSONObject(i).getString("proname");
                    String status = jsonArray.getJSONObject(i).getString("stat");
                    final String jumlah = jsonArray.getJSONObject(i).getString("quantity");
                    final String kirim = jsonArray.getJSONObject(i).getString("expek");
                    final String gambar = jsonArray.getJSONObject(i).getString("gambar");
                    final String odi = jsonArray.getJSONObject(i).getString("odi");
                    final String hrg = jsonArray.getJSONObject(i).getString("hrg");
                    final String nama = jsonArray.getJSONObject(i).getString("nama");
                    final String kontrak1 = jsonArray.getJSONObject(i).getString("kontrak");
                    final String kontrak2 = jsonArray.getJSONObject(i).getString("kontrak2");
                    final String kontrak3 = jsonArray.getJSONObject(i).getString("kontrak3");
                    final String dari2 = jsonArray.getJSONObject(i).getString("dari");
                    final String nama2 = jsonArray.getJSONObject(i).getString("nama2");
                    final String alamat = jsonArray.getJSONObject(i).getString("almt");
                    final String nohp = jsonArray.getJSONObject(i).getString("nohp");
                    final String email = jsonArray.getJSONObject(i).getString("email");
                    final String proket = jsonArray.getJSONObject(i).getString("proket");
                    final String alkir = jsonArray.getJSONObject(i).getString("alkir");
                    final String idih = jsonArray.getJSONObject(i).getString("idih");

                    // Raw status codes map to labels: "0" to Request, "1" to accepted and "2" to
                    // rejected, while any other value is shown unchanged. The checks are
                    // consecutive ifs, and no label equals a later code, so at most one mapping
                    // applies.
                    if (status.equals("0")){
                        status ="Request";
                    } if (status.equals("1")){
                        status ="accepted";
                    } if (status.equals("2")){
                        status ="rejected";
                    }



                    // showItem reads tt to choose the slot, so the increment has to come after the
                    // call: the first row goes to slot 0, the second to slot 1, and so on.
                    showItem(dari,proname,status, jumlah, kirim, gambar, odi, hrg, nama, kontrak1, kontrak2, kontrak3, dari2, nama2, alamat, nohp, email, proket, alkir, idih);
                    tt = tt+1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
