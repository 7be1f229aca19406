/*
 * Shows a paged grid of nine product thumbnails fetched as JSON from a web service, filtered by a
 * category spinner or a search query, and opens a detail screen when a filled thumbnail is tapped.
 * Each load resets the slot cursor tt, runs MyAsync in the background, and writes the results one
 * by one through showItem, which fills the next slot and stores that slot's values for its
 * matching gbf method. The fields kategori, carian, aw and ak are shared between the UI thread and
 * the background task and choose the endpoint and the page. Swipes on the scroll view or on the
 * screen move the offset aw by nine and reload.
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main5Activity extends AppCompatActivity {
/**
 * ak is the page size sent to the server as the ak parameter and is set to 9 wherever it is
 * assigned; aw is the offset of the first item, moved in steps of nine by swipes and reset to 0 by
 * a new category, search or unfiltered load.
 */
int ak,aw;
    /**
     * These groups of nine fields hold title, image name, price, capacity and product id for slots
     * 0 to 8; the name without a digit belongs to slot 0 and suffix n belongs to slot n.
     */
    String gambar,gambar1,gambar2,gambar3,gambar4,gambar5,gambar6,gambar7,gambar8;
    String jud,jud1,jud2,jud3,jud4,jud5,jud6,jud7,jud8;
    String hrg,hrg1,hrg2,hrg3,hrg4,hrg5,hrg6,hrg7,hrg8;
    String kps,kps1,kps2,kps3,kps4,kps5,kps6,kps7,kps8;
    String piid,piid1,piid2,piid3,piid4,piid5,piid6,piid7,piid8;
    /**
     * Kept so click can attach one tap listener per slot; showItem looks the same views up again
     * on its own.
     */
    private ImageView imgct;
    private ImageView imgct1;
    private ImageView imgct2;
    private ImageView imgct3;
    private ImageView imgct4;
    private ImageView imgct5;
    private ImageView imgct6;
    private ImageView imgct7;
    private ImageView imgct8;

    /**
     * Owner value per slot, passed to the detail screen under the key "milik".
     */
    String punya,punya1,punya2,punya3,punya4,punya5,punya6,punya7,punya8;
    private Spinner spinner1;
    /**
     * Caption views for slots 0 to 8 in order, teka for slot 0 through teki for slot 8.
     */
    TextView teka;
    TextView tekb;
    TextView tekc;
    TextView tekd;
    TextView teke;
    TextView tekf;
    TextView tekg;
    TextView tekh;
    TextView teki;
    /**
     * katid maps a spinner position to the category id sent as kat; positions 0 and 7 both hold
     * "0", which doInBackground handles as the unfiltered list rather than as a category.
     */
    ArrayList<String> katid=new ArrayList<>();
    ArrayList<String> katname=new ArrayList<>();
    /**
     * tt is the index of the next slot showItem will fill; only 0 to 8 are real slots.
     */
    Integer tt;
    Integer dua;
    /**
     * Picks the endpoint: "0" for all products, "999" for a search using carian, and any other
     * value is sent as the category id.
     */
    String kategori;
    /**
     * Holds the search text already percent-encoded by cari, ready to be appended to the query
     * string.
     */
    String carian;


    private TextView textView;
    float x1, x2;
    float y1, y2;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        // Starts on the first page of nine with the slot cursor at 0 and the unfiltered list;
        // nothing here starts a download, so the first load comes from the spinner listener when
        // it reports its initial selection.
        ak = 9;
        aw = 0;
        tt = 0;

        kategori = "0";
        dua = 0;

        // click must run after setContentView because it looks up the nine image views in the
        // inflated layout.
        click();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar ().setDisplayShowHomeEnabled(true);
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





        spinner1 = findViewById(R.id.spinner);

        // The listener reads spinner1 in its field initializer, so it can only be created after
        // spinner1 has been assigned.
        spinner1.setOnItemSelectedListener(new ItemSelectedListener());

        // Ids are in spinner position order, and katname holds the label for each position in the
        // same order.
        katid.add("0");
        katid.add("7");
        katid.add("13");
        katid.add("14");
        katid.add("15");
        katid.add("16");
        katid.add("17");
        katid.add("0");
        katname.add("Select Product Category");
        katname.add("Machines Equipment");
        katname.add("Food");
        katname.add("Clothing");
        katname.add("Housing");
        katname.add("Energy");
        katname.add("Agriculture Product");
        katname.add("Other");


        final ScrollView scrollView = findViewById(R.id.scrollView1);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            // Kept per gesture so the release can measure the vertical distance from where the
            // touch started.
            float downY, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Returning false on touch down leaves the gesture to the ScrollView, so
                        // normal scrolling still works.
                        return false;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        // A positive delta means the finger moved up, which loads the next page;
                        // a negative one loads the previous page.
                        float deltaY = downY - upY;
                        // vertical swipe longer than 100px?
                        if (Math.abs(deltaY) > 100) {
                            // up or down
                            if (deltaY >= 0) {

                                // Example: downY 500 and upY 300 give deltaY 200, past the 100 px
                                // threshold, so naik tries the next page; a move of 80 px falls
                                // through to default and the ScrollView keeps the event.
                                naik(downY,upY,deltaY);

                                return true;
                            }
                            // Example: downY 300 and upY 500 give deltaY -200, so turun reloads
                            // the previous page; returning true consumes the release.
                            turun(downY,upY,deltaY);


                            return true;

                        }

                    // Short swipes fall through to here from ACTION_UP, and every other action is
                    // passed on unhandled.
                    default:
                        return false;
                }
            }
        });


        // Built here and connected in onStart, where it is used to start the App Indexing session.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a completed view action for this page, freshly on each call, so that onStart and
     * onStop report the same page to App Indexing.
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

        // The client is connected before the indexing session is started with it.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        // The session is ended before disconnecting, so the end call still goes through a
        // connected client.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    /**
     * Starts MyAsync only if the device reports an active, connected network; otherwise it shows
     * an alert. Callers set kategori, aw and tt first: the task reads kategori, aw, ak and carian
     * when it builds the URL, and the results fill slots from the current tt.
     */
    public void hubung(){

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // fetch data
            MyAsync myAsync = new MyAsync();
            myAsync.execute();
        } else {
            // display error
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");  builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Finishing the activity on OK leaves this screen, which has nothing to show
                    // without a network.
                    Main5Activity.this.finish();
                }
            });
            AlertDialog dialog = builder.create(); dialog.show();
        }
    }



    /**
     * Writes one product into the slot at tt, then advances tt. Picasso loads the thumbnail from
     * the thumbnails folder plus the image name gb, the caption gets the title followed by a
     * newline, and the six values are stored for that slot's gbf method. When tt is 9 or more
     * nothing is drawn or stored. Passing six empty strings blanks a slot.
     */
    public void showItem(String judul,String harga,String kapastas,String milik,String gb,String pid){
        ImageView req = findViewById(R.id.imageView);
        ImageView req1 = findViewById(R.id.imageView1);
        ImageView req2 = findViewById(R.id.imageView2);
        ImageView req3 = findViewById(R.id.imageView3);
        ImageView req4 = findViewById(R.id.imageView4);
        ImageView req5 = findViewById(R.id.imageView5);
        ImageView req6 = findViewById(R.id.imageView6);
        ImageView req7 = findViewById(R.id.imageView7);
        ImageView req8 = findViewById(R.id.imageView8);
        if (tt==0){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req);
            jud = judul; hrg = harga; kps = kapastas; gambar = gb; punya = milik; piid=pid;
            teka.setText(judul+"\n");
        } if (tt==1){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req1);
            jud1 = judul; hrg1 = harga; kps1 = kapastas; gambar1 = gb; punya1 = milik; piid1=pid;
            tekb.setText(judul+"\n");
        } if (tt==2){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req2);
            jud2 = judul; hrg2 = harga; kps2 = kapastas; gambar2 = gb; punya2 = milik; piid2=pid;
            tekc.setText(judul+"\n");
        } if (tt==3){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req3);
            jud3 = judul; hrg3 = harga; kps3 = kapastas; gambar3 = gb; punya3 = milik; piid3=pid;
            tekd.setText(judul+"\n");
        } if (tt==4){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req4);
            jud4 = judul; hrg4 = harga; kps4 = kapastas; gambar4 = gb; punya4 = milik; piid4=pid;
            teke.setText(judul+"\n");
        } if (tt==5){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req5);
            jud5 = judul; hrg5 = harga; kps5 = kapastas; gambar5 = gb; punya5 = milik; piid5=pid;
            tekf.setText(judul+"\n");
        } if (tt==6){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req6);
            jud6 = judul; hrg6 = harga; kps6 = kapastas; gambar6 = gb; punya6 = milik; piid6=pid;
            tekg.setText(judul+"\n");
        } if (tt==7){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req7);
            jud7 = judul; hrg7 = harga; kps7 = kapastas; gambar7 = gb; punya7 = milik; piid7=pid;
            tekh.setText(judul+"\n");
        } if (tt==8){
            Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/"+gb).into(req8);
            jud8 = judul; hrg8 = harga; kps8 = kapastas; gambar8 = gb; punya8 = milik; piid8=pid;
            teki.setText(judul+"\n");
        }



        // Incremented even when no slot matched, so tt counts every call since the last reset;
        // after a load of exactly nine items it is 9, which naik needs before it allows the next
        // page.
        tt = tt + 1;
    }


    /**
     * Attaches a tap listener to each of the nine thumbnails; each listener calls the matching
     * method gbf to gbf8 to open that slot's details.
     */
    public void click(){


         imgct = findViewById(R.id.imageView);
         imgct1 = findViewById(R.id.imageView1);
         imgct2 = findViewById(R.id.imageView2);
         imgct3 = findViewById(R.id.imageView3);
         imgct4 = findViewById(R.id.imageView4);
         imgct5 = findViewById(R.id.imageView5);
         imgct6 = findViewById(R.id.imageView6);
         imgct7 = findViewById(R.id.imageView7);
         imgct8 = findViewById(R.id.imageView8);

        imgct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf();

            }
        });



        imgct1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf1();

            }
        });

        imgct2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf2();

            }
        });

        imgct3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf3();

            }
        });

        imgct4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf4();

            }
        });

        imgct5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf5();

            }
        });

        imgct6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf6();

            }
        });

        imgct7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf7();

            }
        });

        imgct8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gbf8();

            }
        });

    }

    /**
     * Opens produkdetail with slot 0's stored values. A slot blanked by a clear holds empty
     * strings rather than null, so tapping it still opens the screen with empty values.
     */
    public void gbf(){
        if (piid == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        // The key names do not match their contents: "email" carries the title, "mobile" the price
        // and "alm" the capacity. The fields stay null until a load or a clear has filled the slot,
        // and an unfilled slot opens nothing.
        b.putString("email",jud.toString() );
        b.putString("mobile", hrg.toString());
        b.putString("alm", kps.toString());
        // The last three keys match their contents: owner, image name and product id.
        b.putString("milik",punya.toString());
        b.putString("gambar",gambar.toString());
        b.putString("piid",piid.toString());
        intent.putExtras(b);
        startActivity(intent);
    }


    /**
     * Same as gbf but for slot 1; gbf2 to gbf8 repeat the pattern for slots 2 to 8, each reading
     * its own suffixed fields.
     */
    public void gbf1(){
        if (piid1 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud1.toString() );
        b.putString("mobile", hrg1.toString());
        b.putString("alm", kps1.toString());
        b.putString("milik",punya1.toString());
        b.putString("gambar",gambar1.toString());
        b.putString("piid",piid1.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf2(){
        if (piid2 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud2.toString() );
        b.putString("mobile", hrg2.toString());
        b.putString("alm", kps2.toString());
        b.putString("milik",punya2.toString());
        b.putString("gambar",gambar2.toString());
        b.putString("piid",piid2.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf3(){
        if (piid3 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud3.toString() );
        b.putString("mobile", hrg3.toString());
        b.putString("alm", kps3.toString());
        b.putString("milik",punya3.toString());
        b.putString("gambar",gambar3.toString());
        b.putString("piid",piid3.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf4(){
        if (piid4 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud4.toString() );
        b.putString("mobile", hrg4.toString());
        b.putString("alm", kps4.toString());
        b.putString("milik",punya4.toString());
        b.putString("gambar",gambar4.toString());
        b.putString("piid",piid4.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf5(){
        if (piid5 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud5.toString() );
        b.putString("mobile", hrg5.toString());
        b.putString("alm", kps5.toString());
        b.putString("milik",punya5.toString());
        b.putString("gambar",gambar5.toString());
        b.putString("piid",piid5.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf6(){
        if (piid6 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud6.toString() );
        b.putString("mobile", hrg6.toString());
        b.putString("alm", kps6.toString());
        b.putString("milik",punya6.toString());
        b.putString("gambar",gambar6.toString());
        b.putString("piid",piid6.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    public void gbf7(){
        if (piid7 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud7.toString() );
        b.putString("mobile", hrg7.toString());
        b.putString("alm", kps7.toString());
        b.putString("milik",punya7.toString());
        b.putString("gambar",gambar7.toString());
        b.putString("piid",piid7.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Slot 8 is the last slot that showItem fills, so this is the last tap target in the grid.
     */
    public void gbf8(){
        if (piid8 == null) return;
        Intent intent = new Intent(Main5Activity.this, produkdetail.class);
        Bundle b = new Bundle();
        b.putString("email",jud8.toString() );
        b.putString("mobile", hrg8.toString());
        b.putString("alm", kps8.toString());
        b.putString("milik",punya8.toString());
        b.putString("gambar",gambar8.toString());
        b.putString("piid",piid8.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Wires up the search box in the menu: a submitted query clears the box's focus, adds one to
     * dua and reloads the grid through cari.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search2, menu);

        MenuItem searchItem = menu.findItem(R.id.search);

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                dua = dua + 1;
                cari(query);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behaviour, so only a submit starts
                // a search.
                return false;
            }
        });



        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Switches to search mode, encodes the query, blanks all nine slots and loads the first page
     * of results.
     */
    public void cari(String qq){
        kategori = "999";
        String carix = qq;
        try {
            // URLEncoder turns spaces into "+" and a literal "+" into "%2B", so replacing "+" only
            // affects spaces: "red shoes" becomes "red+shoes" and then "red%20shoes".
            carix = URLEncoder.encode(carix, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback is not expected to run; it only
            // escapes spaces.
            carix = carix.replaceAll(" ", "%20");
        }
        carian = carix;
        // Clearing trace: the first call blanks the slot at the current tt, and tt = i then sets
        // tt to 0; each later call i blanks slot i-1, so after i = 9 slots 0 to 8 are all empty
        // and tt is 9.
        for (int i = 0; i < 10; i++) {
            showItem("", "", "", "", "", "");
            tt = i;
        }
        // The response is then written from slot 0 again, from the first result on.
        tt = 0;
        aw = 0;
        hubung();
    }

    /**
     * Called when the spinner shows the item it had when its listener was created. Because slots
     * are overwritten in order, a response with fewer than nine items leaves the later slots
     * showing their earlier products.
     */
    public void ambild(String xx){

        // The slots are not blanked; the unfiltered list loads from its first page, starting from
        // slot 0.
        kategori = "0";
        tt = 0;
        aw = 0;
        hubung();
    }

    /**
     * Loads the first page of the category whose id is uuk after blanking every slot; an id of "0"
     * goes to the unfiltered endpoint instead.
     */
    public void ambild2(String uuk){
        kategori=uuk;
        aw=0;
        // Same clearing loop as in cari: every slot ends up blank and tt is set back to 0
        // afterwards.
        for (int i = 0; i < 10; i++) {
            showItem("", "", "", "", "", "");
            tt = i;
        }
        tt = 0;
        hubung();
    }

    /**
     * Reloads the current kategori at the current offset aw after blanking every slot; the swipe
     * handlers set aw before calling it.
     */
    public void ambild3(){

        for (int i = 0; i < 10; i++) {
            showItem("", "", "", "", "", "");
            tt = i;
        }
        tt = 0;
        hubung();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if(item.getItemId() == android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles swipes that reach the activity itself, using the same paging rules as turun and naik
     * but with no distance threshold: any downward movement goes back a page and any upward
     * movement goes forward.
     */
    @Override
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        switch (touchevent.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN: {
                y1 = touchevent.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                y2 = touchevent.getY();
                // Finger moved down, so load the previous page. Example: aw 18 becomes 9; aw 0
                // becomes -9, is clamped to 0, and the first page reloads.
                if (y1 < y2)
                {
                    tt = 0;
                    aw = aw - 9; if(aw<0){aw=0;}
                    ak = 9;
                    ambild3();
                }
                if (y1 > y2)
                {
                    // Forward paging needs tt to be exactly 9, meaning the last load wrote nine
                    // items; a shorter page, or a load still running with tt at 0, blocks it.
                    if(tt == 9) {
                        tt = 0;
                        aw = aw + 9;
                        ak = 9;
                        ambild3();
                    }
                }
                break;
            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }

    /**
     * Goes back one page of nine without going below offset 0, and reloads even when the grid is
     * already on the first page.
     */
    public void turun(float downY,float upY,float deltaY){
        tt = 0;
        aw = aw - 9; if(aw<0){aw=0;}
        ak = 9;
        ambild3();
    }

    /**
     * Goes forward one page only after a full page of nine; example: aw 0 and tt 9 give aw 9, so
     * the server returns items starting at offset 9.
     */
    public void naik(float downY,float upY,float deltaY){
        if(tt == 9) {
            tt = 0;
            aw = aw + 9;
            ak = 9;
            ambild3();
        }
    }


    /**
     * Downloads one page of JSON on a background thread, then hands each item to showItem on the
     * UI thread, with a progress dialog shown while the download runs.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the download starts and dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(Main5Activity.this,
                    "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A null result is what onPostExecute treats as a failed download.
            String result = null;
            try {

                String link = null;
                URL url;
                HttpURLConnection urlConnection;
                InputStream in;
                // Endpoint by mode: the unfiltered list, a search with the encoded query, or a
                // category id; all three send the offset aw and the page size ak.
                if (kategori.equals("0")) {
                    link = "http://market.example/andro/barang.php?aw="+aw+"&ak="+ak ;
                    url = new URL(link);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }else if (kategori.equals("999")){

                    link = "http://market.example/andro/barang3.php?aw="+aw+"&ak="+ak+"&kat="+carian ;
                    url = new URL(link);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());



                } else {
                    link = "http://market.example/andro/barang2.php?aw="+aw+"&ak="+ak+"&kat="+kategori;
                    url = new URL(link);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    in = new BufferedInputStream(urlConnection.getInputStream());
                }
                // Any failure above, from a malformed URL to a network or HTTP error, is caught
                // below and leaves result null.
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Reads the stream line by line and joins the lines with no separator, because readLine
         * strips line endings; bytes are decoded with the platform default charset. A read error
         * stops the loop and returns what was read so far.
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
            ImageView req = findViewById(R.id.imageView);
            super.onPostExecute(s);
            // Dismissed before the null check so a failed download does not leave the dialog
            // showing; a closed screen's window is already gone.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                // Expects an object whose data array holds items with title, price,
                // product_capacity, milik, gambar and id; a missing key throws JSONException,
                // which ends the loop, so earlier items stay shown and the rest are skipped.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String jd = jsonArray.getJSONObject(i).getString("title");
                    String hrg = jsonArray.getJSONObject(i).getString("price");
                    String kap = jsonArray.getJSONObject(i).getString("product_capacity");
                    String milik = jsonArray.getJSONObject(i).getString("milik");
                    String gambaro = jsonArray.getJSONObject(i).getString("gambar");
                    String pid = jsonArray.getJSONObject(i).getString("id");
                    // Each call fills the next slot from tt, so any items beyond the ninth are not
                    // drawn but still push tt past 9.
                    showItem(jd, hrg, kap, milik, gambaro,pid);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns spinner selections into loads: the item that was selected when the listener was built
     * means all products, and any other position is looked up in katid.
     */
    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Captured once, as text, when the listener is created; if nothing is selected at that
         * moment, the value is the string "null".
         */
        String firstItem = String.valueOf(spinner1.getSelectedItem());

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

            if (firstItem.equals(String.valueOf(spinner1.getSelectedItem())))
            {
                // first item selected: load all categories
                ambild(firstItem);
            }
            else
            {
                // The position indexes katid directly, so the spinner's entries must be in katid's
                // order; for example, position 2 gives "13".
                int ss = spinner1.getSelectedItemPosition();
                String uu = katid.get(ss);
                ambild2(uu);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg) {

        }
    }
}
