/*
 * Shows a page of up to nine products fetched as JSON from a server, each in a fixed slot of an
 * image and a caption, and opens a detail screen when a filled slot is tapped. onCreate starts the
 * fetch through hubung, which runs MyAsync only when a network is active. MyAsync's onPostExecute
 * passes each returned item to showItem, which fills the slot named by the counter tt and then
 * advances it. Vertical swipes move the offset aw by nine and fetch again, with ak fixed at nine
 * as the page size. Each slot keeps its data in its own group of fields, which the matching gbf
 * method packs into the detail screen's extras.
 */
package com.eldaria.akadsalam;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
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

/**
 * All slot state lives in instance fields, so the fetch task, the swipe handlers and the click
 * handlers all act on the same tt, aw and ak.
 */
public class procedursatu extends AppCompatActivity {

    /**
     * The nine tappable image views, one per slot in order from imageView to imageView8; click
     * wires each one to its gbf method.
     */
    private ImageView imgct,imgct1,imgct2,imgct3,imgct4,imgct5,imgct6,imgct7,imgct8;
    private GoogleApiClient client;
    private Spinner spinner1;

    private TextView textView;
    /**
     * User id read from the session in onCreate and sent as the uuii query parameter of every
     * fetch.
     */
    String uuii;
    /**
     * Caption views for slots 0 to 8, which showItem fills with each item's title.
     */
    TextView teka,tekb,tekc,tekd,teke,tekf,tekg,tekh,teki;
    /**
     * Index of the next slot showItem will fill. Valid slots are 0 to 8, and 9 means all nine have
     * been filled since the last reset.
     */
    Integer tt;
    /**
     * Slot 0 data: title, price, capacity, image name, id and milik. piid stays null until the
     * slot is first filled, and gbf uses that to ignore taps on a slot that was never filled.
     */
    String jud,hrg,kps,gambar,piid,punya;
    /**
     * Slots 1 to 8 use the same layout, with the digit giving the slot number.
     */
    String jud1,hrg1,kps1,gambar1,piid1,punya1;
    String jud2,hrg2,kps2,gambar2,piid2,punya2;
    String jud3,hrg3,kps3,gambar3,piid3,punya3;
    String jud4,hrg4,kps4,gambar4,piid4,punya4;
    String jud5,hrg5,kps5,gambar5,piid5,punya5;
    String jud6,hrg6,kps6,gambar6,piid6,punya6;
    String jud7,hrg7,kps7,gambar7,piid7,punya7;
    String jud8,hrg8,kps8,gambar8,piid8,punya8;
    /**
     * aw is the row offset and ak the row count sent to the server. ak is always 9, which matches
     * the nine slots.
     */
    int aw,ak;
    /**
     * Press and release points of a touch that reaches the activity's own onTouchEvent.
     */
    float x1,x2;
    float y1, y2;

    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_procedursatu);

        // Page size and offset are set before hubung, because the fetch task builds its URL from
        // them.
        ak=9;
        aw=0;

        session=new SessionManager(getApplicationContext());
        uuii=session.uid();

        // The task's results arrive in onPostExecute on the main thread, which cannot run until
        // onCreate returns, so the caption views found below are assigned before showItem uses
        // them.
        hubung();
        // Taps that come before the first results arrive are ignored, because the piid fields are
        // still null.
        click();


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        textView = findViewById(R.id.tek);
        teka = findViewById(R.id.teka);
        tekb = findViewById(R.id.tekb);
        tekc = findViewById(R.id.tekc);
        tekd = findViewById(R.id.tekd);
        teke = findViewById(R.id.teke);
        tekf = findViewById(R.id.tekf);
        tekg = findViewById(R.id.tekg);
        tekh = findViewById(R.id.tekh);
        teki = findViewById(R.id.teki);

        // Fetched items start filling at slot 0.
        tt=0;

        spinner1 = findViewById(R.id.spinner);
        // The listener is built here, so its firstItem field captures the spinner's selection at
        // this moment.
        spinner1.setOnItemSelectedListener(new ItemSelectedListener());
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        ScrollView sv = findViewById(R.id.scrollView1);
        // Touches on the scroll view are handled by the scroll view itself, so swipes over the
        // list are detected in this listener.
        sv.setOnTouchListener(new View.OnTouchListener() {
            float downY;
            float upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        upY = event.getY();
                        // Positive when the finger moved up the screen. Example: a press at y=600
                        // and a release at y=400 give 200, which is over the 100 pixel threshold,
                        // so naik runs.
                        float deltaY = downY - upY;

                        // vertical swipe longer than 100 pixels?
                        if (Math.abs(deltaY) > 100.0F) {
                            // up or down
                            if (deltaY >= 0) {
                                naik(downY, upY, deltaY);
                                // Returning true marks the release as handled. Moves of 100 pixels
                                // or less return false and stay with the scroll view.
                                return true;
                            }
                            // A downward swipe always goes back a page, unlike naik, which needs a
                            // full page first.
                            turun(downY, upY, deltaY);
                            return true;
                        }

                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Describes this screen for App Indexing as a completed view action; onStart and onStop each
     * build a fresh copy.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Main5 Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the indexing start call that uses it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {

        super.onStop();

        // The indexing end call comes before disconnect, while the client is still connected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    public void hubung() {
//-----------------------cek kneksi------------------
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Only an active, connected network starts the fetch. Otherwise the dialog's only button
        // closes the activity.
        if (networkInfo != null && networkInfo.isConnected()) {

            // AsyncTask

            MyAsync myAsync = new MyAsync();
            // Each call starts a new task. The task reads aw and ak when it runs, so callers set
            // them first.
            myAsync.execute();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();


        }
    }

    /**
     * Fills exactly one slot, the one tt names, and then advances tt whatever its value. Example:
     * with tt at 2 the item goes to imageView2, tekc and the fields ending in 2, and tt becomes 3.
     * Once tt reaches 9 no branch matches, so further items are dropped while tt keeps counting.
     */
    public void showItem(String judul,String harga,String kapastas,String milik,String gb,String pid){
        ImageView img= findViewById(R.id.imageView);
        ImageView img1= findViewById(R.id.imageView1);
        ImageView img2= findViewById(R.id.imageView2);
        ImageView img3= findViewById(R.id.imageView3);
        ImageView img4= findViewById(R.id.imageView4);
        ImageView img5= findViewById(R.id.imageView5);
        ImageView img6= findViewById(R.id.imageView6);
        ImageView img7= findViewById(R.id.imageView7);
        ImageView img8= findViewById(R.id.imageView8);
        if(tt==0){
            // Both Picasso caches are bypassed, so each load fetches the thumbnail from the server
            // again.
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img);
            jud=judul;
            hrg=harga;
            kps=kapastas;
            gambar=gb;
            punya=milik;
            // The caption shows the title followed by a newline.
            teka.setText(judul+"\n");
            // piid is set together with the other five fields, so a non-null piid means the whole
            // slot is set.
            piid=pid;

        }
        if(tt==1){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img1);
            jud1=judul;
            hrg1=harga;
            kps1=kapastas;
            gambar1=gb;
            punya1=milik;
            tekb.setText(judul+"\n");
            piid1=pid;

        }
        if(tt==2){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img2);
            jud2=judul;
            hrg2=harga;
            kps2=kapastas;
            gambar2=gb;
            punya2=milik;
            tekc.setText(judul+"\n");
            piid2=pid;

        }
        if(tt==3){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img3);
            jud3=judul;
            hrg3=harga;
            kps3=kapastas;
            gambar3=gb;
            punya3=milik;
            tekd.setText(judul+"\n");
            piid3=pid;

        }
        if(tt==4){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img4);
            jud4=judul;
            hrg4=harga;
            kps4=kapastas;
            gambar4=gb;
            punya4=milik;
            teke.setText(judul+"\n");
            piid4=pid;

        }
        if(tt==5){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img5);
            jud5=judul;
            hrg5=harga;
            kps5=kapastas;
            gambar5=gb;
            punya5=milik;
            tekf.setText(judul+"\n");
            piid5=pid;

        }
        if(tt==6){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img6);
            jud6=judul;
            hrg6=harga;
            kps6=kapastas;
            gambar6=gb;
            punya6=milik;
            tekg.setText(judul+"\n");
            piid6=pid;

        }
        if(tt==7){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img7);
            jud7=judul;
            hrg7=harga;
            kps7=kapastas;
            gambar7=gb;
            punya7=milik;
            tekh.setText(judul+"\n");
            piid7=pid;

        }
        if(tt==8){
            Picasso.with(this)
                    .load("http://shop.example/storage/app/public/product_image/thumbs/" + gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(img8);
            jud8=judul;
            hrg8=harga;
            kps8=kapastas;
            gambar8=gb;
            punya8=milik;
            teki.setText(judul+"\n");
            piid8=pid;

        }

        // tt is advanced even when no branch ran. That is how naik can tell that nine items
        // arrived: tt equals 9 only after exactly nine calls since the last reset.
        tt=tt+1;
    }

    /**
     * Looks up the same nine image views that showItem loads into, and ties each tap to the gbf
     * method for that slot.
     */
    public void click(){

        imgct =findViewById(R.id.imageView);

        imgct1 =findViewById(R.id.imageView1);

        imgct2 =findViewById(R.id.imageView2);

        imgct3 =findViewById(R.id.imageView3);

        imgct4 =findViewById(R.id.imageView4);

        imgct5 =findViewById(R.id.imageView5);

        imgct6 =findViewById(R.id.imageView6);

        imgct7 =findViewById(R.id.imageView7);

        imgct8 =findViewById(R.id.imageView8);

        imgct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf();


            }

        });
        imgct1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf1();


            }

        });
        imgct2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf2();


            }

        });
        imgct3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf3();


            }

        });
        imgct4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf4();


            }

        });
        imgct5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf5();


            }

        });
        imgct6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf6();


            }

        });
        imgct7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf7();


            }

        });
        imgct8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                gbf8();


            }

        });

    }

    /**
     * Opens the detail screen for slot 0. The null check skips taps on a slot that was never
     * filled. Since showItem sets all six fields together and JSONObject.getString never returns
     * null, the other fields are non-null whenever piid is.
     */
    public void gbf(){
        if (piid == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        // Key names are paired as they stand: title under email, price under mobile and capacity
        // under alm, then milik, gambar and piid.
        b.putString("email",jud.toString());
        b.putString("mobile",hrg.toString());
        b.putString("alm",kps.toString());
        b.putString("milik",punya.toString());
        b.putString("gambar",gambar.toString());
        b.putString("piid",piid.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    /**
     * gbf1 to gbf8 repeat gbf for slots 1 to 8, each reading the fields with its own digit.
     */
    public void gbf1(){
        if (piid1 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud1.toString());
        b.putString("mobile",hrg1.toString());
        b.putString("alm",kps1.toString());
        b.putString("milik",punya1.toString());
        b.putString("gambar",gambar1.toString());
        b.putString("piid",piid1.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf2(){
        if (piid2 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud2.toString());
        b.putString("mobile",hrg2.toString());
        b.putString("alm",kps2.toString());
        b.putString("milik",punya2.toString());
        b.putString("gambar",gambar2.toString());
        b.putString("piid",piid2.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf3(){
        if (piid3 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud3.toString());
        b.putString("mobile",hrg3.toString());
        b.putString("alm",kps3.toString());
        b.putString("milik",punya3.toString());
        b.putString("gambar",gambar3.toString());
        b.putString("piid",piid3.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf4(){
        if (piid4 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud4.toString());
        b.putString("mobile",hrg4.toString());
        b.putString("alm",kps4.toString());
        b.putString("milik",punya4.toString());
        b.putString("gambar",gambar4.toString());
        b.putString("piid",piid4.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf5(){
        if (piid5 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud5.toString());
        b.putString("mobile",hrg5.toString());
        b.putString("alm",kps5.toString());
        b.putString("milik",punya5.toString());
        b.putString("gambar",gambar5.toString());
        b.putString("piid",piid5.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf6(){
        if (piid6 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud6.toString());
        b.putString("mobile",hrg6.toString());
        b.putString("alm",kps6.toString());
        b.putString("milik",punya6.toString());
        b.putString("gambar",gambar6.toString());
        b.putString("piid",piid6.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf7(){
        if (piid7 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud7.toString());
        b.putString("mobile",hrg7.toString());
        b.putString("alm",kps7.toString());
        b.putString("milik",punya7.toString());
        b.putString("gambar",gambar7.toString());
        b.putString("piid",piid7.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    public void gbf8(){
        if (piid8 == null) return;
        Intent arc;
        arc=new Intent(this,produkdetail.class);
        Bundle b=new Bundle();
        b.putString("email",jud8.toString());
        b.putString("mobile",hrg8.toString());
        b.putString("alm",kps8.toString());
        b.putString("milik",punya8.toString());
        b.putString("gambar",gambar8.toString());
        b.putString("piid",piid8.toString());
        arc.putExtras(b);
        startActivity(arc);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search2, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        // The search item's action view is cast to the support SearchView.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query only updates the heading text; the product list is not fetched
                // again.
                textView.setText("Hasil pencarian Query :" + query);
                searchView.clearFocus();

                // Returning true tells the SearchView that the submit was handled.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The Up arrow closes this screen, and the call then still falls through to the
                // superclass.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The firstItem field is evaluated when this listener is constructed in onCreate, so it holds
     * the spinner's selection from that moment.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        // get strings of first item
        String firstItem = String.valueOf(spinner1.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

            if (firstItem.equals(String.valueOf(spinner1.getSelectedItem())) == false) {

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg) {}
    }

    /**
     * Called for touches that no view under them handled. Any vertical difference between press
     * and release changes the page, with no minimum distance. Unlike the scroll view's swipe, it
     * neither checks for a full page nor blanks the slots first, so slots the new response does
     * not reach keep their old items.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        switch (touchevent.getAction())
        {
            // when user first touches the screen we get x and y coordinate
            case MotionEvent.ACTION_DOWN:
            {
                x1 = touchevent.getX();
                y1 = touchevent.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                x2 = touchevent.getX();
                y2 = touchevent.getY();

                //if left to right sweep event on screen
                if (x1 < x2)
                {

                }

                // if right to left sweep event on screen
                if (x1 > x2)
                {

                }

                // if UP to Down sweep event on screen
                if (y1 < y2)
                {
                    // A downward move goes back nine rows, clamped at 0. Example: aw=5 becomes -4
                    // and then 0.
                    tt=0;
                    aw=aw-9;
                    if(aw<0){aw=0;}
                    ak=9;
                    hubung();
                }

                //if Down to UP sweep event on screen
                if (y1 > y2)
                {
                    // An upward move advances nine rows; aw has no upper bound here.
                    tt=0;
                    aw=aw+9;
                    ak=9;
                    hubung();
                }
                break;
            }
        }
        // Returning false reports the event as unhandled in every case.
        return false;
    }

    /**
     * Runs one fetch: it shows a progress dialog on the main thread, makes the HTTP request off
     * it, then parses the response and fills the slots back on the main thread.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(procedursatu.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {

                // The offset, page size and user id are read when this line runs and are sent as
                // query parameters.
                URL url = new URL("http://shop.example/andro/barangp.php?aw="+aw+"&ak="+ak+"&uuii="+uuii);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                InputStream in = new BufferedInputStream(urlConnection.getInputStream());

                result = inputStreamToString(in);
            } catch (Exception e) {
                // Any failure, including a bad URL or an HTTP error status, leaves result null,
                // and onPostExecute treats null as a failed download.
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Reads lines until the end of the stream and joins them with no separator, so line breaks
         * inside the response are dropped. A read error partway through returns whatever was read
         * up to that point.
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

            ImageView img= findViewById(R.id.imageView);
            super.onPostExecute(s);
            // The dialog is dismissed before the null check, so it also closes when the download
            // failed. The dismissal is skipped once the activity is destroyed.
            if (!isDestroyed()) progressDialog.dismiss();

            // download failed
            if (s == null) {
                return;
            }

            try {
                // Expects an object whose data array holds items with title, price,
                // product_capacity, milik, gambar and id. A missing key or malformed text throws
                // JSONException, which ends the loop: items already passed to showItem stay shown
                // and the rest are skipped.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jd = jsonArray.getJSONObject(i).getString("title");
                    String hrg = jsonArray.getJSONObject(i).getString("price");
                    String kap = jsonArray.getJSONObject(i).getString("product_capacity");
                    String milik = jsonArray.getJSONObject(i).getString("milik");
                    String gambaro = jsonArray.getJSONObject(i).getString("gambar");
                    String pid=  jsonArray.getJSONObject(i).getString("id");
                    // Items go into slots in array order, starting at the current tt, which
                    // callers reset to 0 before fetching.
                    showItem(jd, hrg, kap,milik, gambaro,pid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Blanks all nine slots before fetching again. tt is set from the loop index after each call,
     * so the calls hit slots 0, 0, 1, 2 and so on up to 8: i=0 writes slot 0 and tt goes back to
     * 0, i=1 writes slot 0 again, and i=9 writes slot 8. Blanked slots hold empty strings rather
     * than null, so taps on them still pass the null check in the gbf methods.
     */
    public void ambild3(){
        for(int i=0; i<10; i++){
            showItem("","","","","","");
            tt=i;
        }
        // tt is reset so the fetched items fill from slot 0.
        tt=0;
        hubung();
    }

    /**
     * Goes back one page, clamped at offset 0, so a downward swipe on the first page reloads it.
     * Example: aw=9 becomes 0, and aw=0 becomes -9 and then 0.
     */
    public void turun(float downY,float upY,float deltaY){
        tt=0;
        aw=aw-9;
        if(aw<0){aw=0;}
        ak=9;
        ambild3();
    }

    /**
     * Advances only when tt is 9, which holds after the last fetch placed nine items. A shorter
     * last page leaves tt below 9, and the swipe is ignored. Example: aw=0 with nine items shown
     * gives aw=9.
     */
    public void naik(float downY,float upY,float deltaY){
        if(tt==9){
            tt=0;
            aw=aw+9;
            ak=9;
            ambild3();
        }
    }
    }
