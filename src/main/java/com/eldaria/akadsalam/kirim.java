/*
 * Fetches up to four message entries for the logged-in user and lays them out in fixed slots of
 * the activity_kirim layout. onCreate reads the user id and profile values from SessionManager and
 * records today's date. It then calls hubung, which starts the MyAsync download, or shows an alert
 * that closes the screen when no network is connected. MyAsync requests the entries for the
 * session uid on a worker thread, then parses the JSON "data" array on the UI thread. It hands
 * each entry to showItem and advances the shared slot counter tt. Tapping any view of a filled
 * slot calls openMessage, which opens inboxdetail with that entry's subject, content and sender
 * name.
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

public class kirim extends AppCompatActivity {

    SessionManager session;
    korek korvar;
    /**
     * Session user id. MyAsync appends it as the idi query parameter, so it must be set before
     * hubung runs.
     */
    String aw;
    /**
     * addr, eem, hp, nameses and nameses2 are copied from SessionManager in onCreate, and tanggal
     * holds today's date in yyyy-MM-dd form.
     */
    String addr, eem, eem2, hp, milih1, milih2, milih3, milih4, pilih, tanggal, nameses, nameses2;
    // index of the next message slot to fill (0..3)
    Integer tt;
    /**
     * Both receive the full sender name of the most recently filled slot. The click handlers build
     * their own name string rather than reading these fields.
     */
    String namaf,namaf2;

    Transformation tranformation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kirim);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // The session values below must be read before hubung is called, because the download
        // request is built from aw.
        session = new SessionManager(getApplicationContext());
        korvar = new korek();
        // Uses the device's default time zone and locale for today's date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date myDate = new Date();
        tanggal = dateFormat.format(myDate);

        aw = session.uid();
        nameses = session.ambil();
        nameses2 = session.ambil2();
        addr = session.addr();
        hp = session.hp();
        eem = session.eem();

        // Resets the slot counter so the first downloaded entry lands in slot 0. This has to
        // happen before hubung starts the download.
        tt = 0;
        hubung();


    }

    /**
     * The toolbar's up arrow (android.R.id.home) closes the screen. Other items still go to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            finish();


        return super.onOptionsItemSelected(item);
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so the null check must come
     * before isConnected.
     */
    public void hubung() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            MyAsync asc = new MyAsync();
            asc.execute();
        } else {
            // Without a connection nothing is downloaded, and pressing OK closes the screen
            // instead of leaving it with empty slots.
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
     * Fills the one slot selected by tt with a single entry. Picasso loads the thumbnail from the
     * profile_image thumbs path plus gambar, resizes it to 100x100 and applies tranp. The name,
     * subject, content and date are appended to that slot's views. tt is not changed here; the
     * caller increments it. For example, the third entry (tt == 2) fills textview4a, textview4b,
     * textview4c, textview4d and imageView4. When tt is 4 or more, no branch matches and the entry
     * is not shown.
     */
    public void showItem(String subj, String konten, String tanggal, String nama1, String nama2, String gambar) {


        // All sixteen labels and four images are looked up on every call, though each call uses
        // only one slot's set.
        final TextView teka = findViewById(R.id.textview3);
        final TextView teka1 = findViewById(R.id.textview32);
        final TextView teka4 = findViewById(R.id.textview4a);
        final TextView teka5 = findViewById(R.id.textview5a);
        final TextView tekb = findViewById(R.id.textview3a);
        final TextView tekb1 = findViewById(R.id.textview3b);
        final TextView tekb4 = findViewById(R.id.textview4b);
        final TextView tekb5 = findViewById(R.id.textview5b);

        final TextView tex33 = findViewById(R.id.textview33);
        final TextView tex34 = findViewById(R.id.textview34);
        final TextView tex3c = findViewById(R.id.textview3c);
        final TextView tex3d = findViewById(R.id.textview3d);
        final TextView tex4c = findViewById(R.id.textview4c);
        final TextView tex4d = findViewById(R.id.textview4d);
        final TextView tex5c = findViewById(R.id.textview5c);
        final TextView tex5d = findViewById(R.id.textview5d);

        ImageView imageView = findViewById(R.id.imageView);
        ImageView imageView1 = findViewById(R.id.imageView2);
        ImageView imageView2 = findViewById(R.id.imageView4);
        ImageView imageView3 = findViewById(R.id.imageView5);

        // Slot 0 shows the name in textview3, the subject in textview32, the content in textview33
        // and the date in textview34.
        if (tt == 0) {
            Picasso.with(this).load("http://tradehub.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView);
            // append is used instead of setText, so any text the layout already gives the view
            // stays in front of the value.
            teka.append( nama1 + " " + nama2);
            teka1.append(subj);
            tex33.append(konten);
            tex34.append(tanggal);
            namaf2 =  nama1 + " " + nama2;
            namaf=namaf2;
            // Each listener captures this call's subj, konten, nama1 and nama2, so a slot keeps
            // opening its own entry after later calls fill other slots.
            tex33.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            teka.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            teka1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            tex34.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
        }

        // Slot 1 shows the name in textview3a, the subject in textview3b, the content in
        // textview3c and the date in textview3d.
        if (tt == 1) {
            Picasso.with(this).load("http://tradehub.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView1);
            tekb.append(nama1 + " " + nama2);
            tekb1.append(subj);
            tex3c.append(konten);
            tex3d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;
            tekb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            imageView1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            tekb1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tex3c.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            tex3d.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
        }
        // Slot 2 uses textview4a for the name, textview4b for the subject, and textview4c and
        // textview4d for the content and date.
        if (tt == 2) {
            Picasso.with(this).load("http://tradehub.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView2);
            teka4.append(nama1 + " " + nama2);
            tekb4.append(subj);
            tex4c.append(konten);
            tex4d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;
            teka4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
            imageView2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tekb4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tex4c.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tex4d.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
        }
        // Slot 3, the last one, uses textview5a, textview5b, textview5c and textview5d.
        if (tt == 3) {
            Picasso.with(this).load("http://tradehub.example/storage/app/public/profile_image/thumbs/"+gambar).resize(100, 100).transform(new tranp()).into(imageView3);
            teka5.append(nama1 + " " + nama2);
            tekb5.append(subj);
            tex5c.append(konten);
            tex5d.append(tanggal);
            namaf2 = nama1 + " " + nama2;
            namaf = namaf2;
            teka5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            imageView3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tex5c.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tekb5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);

                }
            });
            tex5d.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openMessage(subj, konten, nama1 + " " + nama2);
                }
            });
        }

    }

    /**
     * Packs the entry into a Bundle under the keys subjek, konten and namaf and starts
     * inboxdetail. Each argument is dereferenced with toString, so none of them may be null.
     */
    public void openMessage(String subj, String kont, String namaf) {

        Intent intent = new Intent(this, inboxdetail.class);
        Bundle b = new Bundle();
        b.putString("subjek", subj.toString());
        b.putString("konten", kont.toString());
        b.putString("namaf", namaf.toString());

        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread. Because of that split, showItem and the view updates are only reached from the UI
     * thread.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute dismisses it, whether the download
            // succeeded or not.
            progressDialog = ProgressDialog.show(kirim.this, "downloading", "please wait");
        }



        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // Any exception is printed and null is returned. This covers a malformed URL, a
                // failed connection, or getInputStream throwing on an HTTP error status.
                URL url = new URL("http://tradehub.example/andro/kirim.php?idi=" + aw);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Reads the body line by line and joins the lines with no separator. JSON parsing still
         * works because line breaks are only whitespace between tokens. If an IOException occurs
         * mid-read, the text read so far is returned.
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
            // Skips dismissing the dialog if the activity was destroyed while the download was
            // running.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                // Expects an object with a data array whose elements each have subj, kont,
                // tanggal, nama1, nama2 and gambar. getString throws JSONException on a missing
                // key, which ends the loop and leaves later entries unshown.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String subj = jsonArray.getJSONObject(i).getString("subj");
                    String konten = jsonArray.getJSONObject(i).getString("kont");
                    final String tanggal = jsonArray.getJSONObject(i).getString("tanggal");
                    final String nama1 = jsonArray.getJSONObject(i).getString("nama1");
                    final String nama2  = jsonArray.getJSONObject(i).getString("nama2");
                    String gambar = jsonArray.getJSONObject(i).getString("gambar");

                    // An empty gambar is replaced by man.jpg, so the thumbnail path still ends in
                    // a file name.
                    if ((gambar == null) || (gambar.isEmpty())){
                        gambar = "man.jpg";
                    }
                    showItem(subj, konten, tanggal, nama1, nama2, gambar);
                    // Advances the slot after each entry. For example, a four-entry array fills
                    // slots 0 to 3 and leaves tt at 4.
                    tt = tt + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
