/*
 * Shows traders nine at a time in fixed image-and-name slots, loaded as JSON from a web endpoint,
 * with vertical swipes for paging and a search box for filtering. Every load goes through hubung,
 * which checks connectivity and starts MyAsync. Its background step picks the listing or search
 * URL from kategori and sends the offset aw and count ak, then onPostExecute passes each record to
 * showItem. The shared counter tt is both the slot being written and, once it reaches 9, the sign
 * that a full page arrived. Before refetching, cari and ambild3 blank all nine slots and then
 * reset tt to 0, in that order, so new records fill from slot 0. Tapping a filled slot opens
 * Main2Activity with that slot's stored fields.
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
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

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

public class trader extends AppCompatActivity {
    /**
     * "0" selects the plain listing request in MyAsync; any other value, such as the "999" that
     * cari sets, selects the search request that also sends carian.
     */
    String kategori;
    /**
     * tt is the slot cursor: showItem writes into slot tt, onPostExecute adds one per record, and
     * naik reads tt == 9 as "the last response filled all nine slots". cc only keeps the last
     * submitted query text.
     */
    Integer tt;String cc;
    private ImageView imgc1, imgc2, imgc3, imgc4, imgc5, imgc6, imgc7, imgc8, imgc9;
    /**
     * aw is the offset sent to the server; it moves in steps of nine and is clamped so it never
     * goes below zero. ak is the count sent with it and is always set to 9.
     */
    int ak,aw;
    /**
     * Holds the query after Uri.encode, so it can be appended to the request URL as the kat
     * parameter.
     */
    String carian;
    /**
     * Each numbered group holds one slot's record: suffix 1 belongs to slot tt == 0 and imgc1,
     * suffix 9 to slot tt == 8. The fields stay null until showItem first fills that slot.
     */
    String namakir1,namakir2,namakir3,namakir4,namakir5,namakir6,namakir7,namakir8,namakir9;
    String iid1,iid2,iid3,iid4,iid5,iid6,iid7,iid8,iid9;
    String emailt1,emailt2,emailt3,emailt4,emailt5,emailt6,emailt7,emailt8,emailt9;
    String mobilet1,mobilet2,mobilet3,mobilet4,mobilet5,mobilet6,mobilet7,mobilet8,mobilet9;
    String gbt1,gbt2,gbt3,gbt4,gbt5,gbt6,gbt7,gbt8,gbt9;
    String stt21,stt22,stt23,stt24,stt25,stt26,stt27,stt28,stt29;
    /**
     * y1 and y2 hold the down and up positions that onTouchEvent compares to detect a swipe.
     */
    float x1 = 0,x2 = 0,y1 = 0, y2 = 0;
    String adrt1,adrt2,adrt3,adrt4,adrt5,adrt6,adrt7,adrt8,adrt9;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trader);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Order matters here: click() runs after setContentView so the image views exist, and
        // kategori, tt, aw and ak are set before hubung() because the request reads them.
        click();
        textView = findViewById(R.id.tek);

        kategori = "0";
        // Start in listing mode on the first page: slot 0, offset 0, nine per page.
        tt=0;cc="nol";ak=9;aw=0;
        hubung();
        ScrollView sc = findViewById(R.id.scrollView1);
        // vertical swipe on the list pages forward or back
        sc.setOnTouchListener(new View.OnTouchListener() {
            float downY, upY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        downY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_UP:{
                        upY = event.getY();
                        // A positive deltaY means the finger moved up the screen. For example,
                        // down at 600 and up at 420 gives 180, which passes the 100-pixel
                        // threshold, so naik() runs.
                        float deltaY = downY - upY;
                        if(Math.abs(deltaY)>100){
                            if(deltaY>=0){
                                naik();
                            } else {
                                turun();
                            }
                            // Only a completed long swipe is consumed. Shorter drags and every
                            // other event return false, so the ScrollView still scrolls normally.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Each listener reads its slot's fields at tap time, not when it is bound, so a tap always
     * sends whatever showItem last stored for that slot.
     */
    public void click(){
        imgc1 =findViewById(R.id.imageView);
        imgc2 =findViewById(R.id.imageView1);
        imgc3 =findViewById(R.id.imageView2);
        imgc4 =findViewById(R.id.imageView3);
        imgc5 =findViewById(R.id.imageView4);
        imgc6 =findViewById(R.id.imageView5);
        imgc7 =findViewById(R.id.imageView6);
        imgc8 =findViewById(R.id.imageView7);
        imgc9 =findViewById(R.id.imageView8);
        imgc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only catches a slot that was never filled. A slot blanked by cari or
                // ambild3 holds empty strings, so it still passes and opens the detail screen with
                // empty values.
                if (iid1 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir1.toString());
                b.putString("uid",iid1.toString());
                b.putString("email",emailt1.toString());
                b.putString("mobile",mobilet1.toString());
                b.putString("gambar",gbt1.toString());
                b.putString("stt",stt21.toString());
                b.putString("alm",adrt1.toString());
                // Every slot sends the same eight keys, with tip always "4" from this screen.
                b.putString("tip","4");
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        imgc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid2 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir2.toString());b.putString("uid",iid2.toString());b.putString("email",emailt2.toString());b.putString("mobile",mobilet2.toString());b.putString("gambar",gbt2.toString());b.putString("stt",stt22.toString());b.putString("alm",adrt2.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid3 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir3.toString());b.putString("uid",iid3.toString());b.putString("email",emailt3.toString());b.putString("mobile",mobilet3.toString());b.putString("gambar",gbt3.toString());b.putString("stt",stt23.toString());b.putString("alm",adrt3.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid4 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir4.toString());b.putString("uid",iid4.toString());b.putString("email",emailt4.toString());b.putString("mobile",mobilet4.toString());b.putString("gambar",gbt4.toString());b.putString("stt",stt24.toString());b.putString("alm",adrt4.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid5 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir5.toString());b.putString("uid",iid5.toString());b.putString("email",emailt5.toString());b.putString("mobile",mobilet5.toString());b.putString("gambar",gbt5.toString());b.putString("stt",stt25.toString());b.putString("alm",adrt5.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid6 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir6.toString());b.putString("uid",iid6.toString());b.putString("email",emailt6.toString());b.putString("mobile",mobilet6.toString());b.putString("gambar",gbt6.toString());b.putString("stt",stt26.toString());b.putString("alm",adrt6.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid7 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir7.toString());b.putString("uid",iid7.toString());b.putString("email",emailt7.toString());b.putString("mobile",mobilet7.toString());b.putString("gambar",gbt7.toString());b.putString("stt",stt27.toString());b.putString("alm",adrt7.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid8 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                b.putString("nama",namakir8.toString());b.putString("uid",iid8.toString());b.putString("email",emailt8.toString());b.putString("mobile",mobilet8.toString());b.putString("gambar",gbt8.toString());b.putString("stt",stt28.toString());b.putString("alm",adrt8.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
        imgc9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iid9 == null) return;
                Intent intent = new Intent(getApplicationContext(), Main2Activity.class);
                Bundle b = new Bundle();
                // Slot nine mirrors slot one; all nine listeners must keep the same keys and
                // differ only in their suffix fields.
                b.putString("nama",namakir9.toString());b.putString("uid",iid9.toString());b.putString("email",emailt9.toString());b.putString("mobile",mobilet9.toString());b.putString("gambar",gbt9.toString());b.putString("stt",stt29.toString());b.putString("alm",adrt9.toString());b.putString("tip","4");intent.putExtras(b);startActivity(intent);
            }
        });
    }

    private TextView textView;
    // fills the slot selected by tt with one trader's data
    public void showItem(String nm,String em,String mobile,String gb,String st3,String alamat,String iidt){
        // The views are looked up again on every call; these locals shadow the imgc fields bound
        // in click().
        TextView tv = findViewById(R.id.teka);
        TextView tv2 = findViewById(R.id.tekb);
        TextView tv3 = findViewById(R.id.tekc);
        TextView tv4 = findViewById(R.id.tekd);
        TextView tv5 = findViewById(R.id.teke);
        TextView tv6 = findViewById(R.id.tekf);
        TextView tv7 = findViewById(R.id.tekg);
        TextView tv8 = findViewById(R.id.tekh);
        TextView tv9 = findViewById(R.id.teki);
        ImageView imgc1 = findViewById(R.id.imageView);
        ImageView imgc2 = findViewById(R.id.imageView1);
        ImageView imgc3 = findViewById(R.id.imageView2);
        ImageView imgc4 = findViewById(R.id.imageView3);
        ImageView imgc5 = findViewById(R.id.imageView4);
        ImageView imgc6 = findViewById(R.id.imageView5);
        ImageView imgc7 = findViewById(R.id.imageView6);
        ImageView imgc8 = findViewById(R.id.imageView7);
        ImageView imgc9 = findViewById(R.id.imageView8);
        // Only tt values 0 to 8 match a branch, so any other tt, such as 9 after a full page,
        // makes the call do nothing. For example, tt == 2 loads gb's thumbnail into imageView2,
        // writes the name to tekc and stores the record in the suffix-3 fields.
        if(tt==0){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc1);
            // Only the name is displayed, with a trailing newline; the other values are kept just
            // for the click listeners.
            tv.setText(nm + "\n");namakir1 = nm;emailt1 = em;mobilet1 = mobile;gbt1 = gb;stt21 = st3;adrt1 = alamat;iid1 = iidt;}
        if(tt==1){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc2);
            tv2.setText(nm + "\n");namakir2 = nm;emailt2 = em;mobilet2 = mobile;gbt2 = gb;stt22 = st3;adrt2 = alamat;iid2 = iidt;}
        if(tt==2){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc3);
            tv3.setText(nm + "\n");namakir3 = nm;emailt3 = em;mobilet3 = mobile;gbt3 = gb;stt23 = st3;adrt3 = alamat;iid3 = iidt;}
        if(tt==3){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc4);
            tv4.setText(nm + "\n");namakir4 = nm;emailt4 = em;mobilet4 = mobile;gbt4 = gb;stt24 = st3;adrt4 = alamat;iid4 = iidt;}
        if(tt==4){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc5);
            tv5.setText(nm + "\n");namakir5 = nm;emailt5 = em;mobilet5 = mobile;gbt5 = gb;stt25 = st3;adrt5 = alamat;iid5 = iidt;}
        if(tt==5){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc6);
            tv6.setText(nm + "\n");namakir6 = nm;emailt6 = em;mobilet6 = mobile;gbt6 = gb;stt26 = st3;adrt6 = alamat;iid6 = iidt;}
        if(tt==6){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc7);
            tv7.setText(nm + "\n");namakir7 = nm;emailt7 = em;mobilet7 = mobile;gbt7 = gb;stt27 = st3;adrt7 = alamat;iid7 = iidt;}
        if(tt==7){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc8);
            tv8.setText(nm + "\n");namakir8 = nm;emailt8 = em;mobilet8 = mobile;gbt8 = gb;stt28 = st3;adrt8 = alamat;iid8 = iidt;}
        if(tt==8){
            Picasso.with(this).load("http://marketplace.example/storage/app/public/profile_image/thumbs/"+gb).into(imgc9);
            tv9.setText(nm + "\n");namakir9 = nm;emailt9 = em;mobilet9 = mobile;gbt9 = gb;stt29 = st3;adrt9 = alamat;iid9 = iidt;}
    }

    /**
     * Submitting a query starts a fresh search. Typing alone does nothing here, because
     * onQueryTextChange returns false and leaves the default handling in place.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search2, menu);
        MenuItem cariMenuItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(cariMenuItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                cc=query;
                // Focus leaves the search box before cari starts the new request.
                searchView.clearFocus();
                cari(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    public void cari(String qq) {
        // Switches to search mode and restarts at offset 0; ak keeps its value of 9.
        kategori="999";
        aw=0;
        carian=Uri.encode(qq);
            // This blanks all nine slots with a lagging cursor. Each showItem call runs before tt
            // = x, so at x = 0 it writes to whatever tt was left at (a no-op if that is 9), and x
            // = 1 through 9 then blank slots 0 through 8.
            for (int x = 0; x < 10; x++) {
                showItem("", "","", "", "", "", "");
                tt = x;
            }
            // Reset the cursor so the incoming records fill from slot 0.
            tt = 0;
        hubung();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every load and refetch goes through here; each call that finds a connection starts a new
     * MyAsync.
     */
    public void  hubung() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if ((networkInfo != null) && (networkInfo.isConnected())) {
            MyAsync myAsync = new MyAsync();
            myAsync.execute();

        } else {
            // Without a connection nothing can be shown, so the dialog's OK button closes the
            // activity instead of retrying.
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

    /**
     * Uses the same slot blanking as cari but keeps kategori, carian and ak. It therefore
     * refetches the current mode at whatever aw the caller has just set.
     */
    public void ambild3(){
        for(int x=0;x<10;x++) {
            showItem("", "", "", "", "", "", "");
            tt = x;
        }
        tt=0;
        hubung();
    }

    /**
     * Receives touches that the views did not consume. Unlike the ScrollView listener, any
     * vertical difference counts here, with no 100-pixel threshold.
     */
    public boolean onTouchEvent(MotionEvent touchevent)
    {
        switch (touchevent.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                y1 = touchevent.getY();
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                y2 = touchevent.getY();
                // The finger moved down, so go back a page the same way turun does.
                if (y1 < y2)
                {
                    tt=0;
                    aw = aw - 9;
                    if(aw<0){
                        aw = 0;
                    }
                    ak = 9;
                    ambild3();
                }

                // The finger moved up, so advance only if the last fetch filled all nine slots.
                if (y1 > y2)
                {
                    if(tt==9){
                    tt=0;
                    aw=aw+9;
                    ak=9;
                    ambild3();
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Advances only when tt == 9, meaning the previous response had nine records. With fewer, for
     * example tt == 4 on the last page, the swipe is ignored. Otherwise aw goes from 18 to 27.
     */
    public void naik(){
        if(tt==9){
            tt=0;
            aw=aw+9;
            ak=9;
            ambild3();
        }
    }

    /**
     * Always refetches, even on the first page. With aw at 0 it becomes -9, is clamped back to 0,
     * and the same page loads again; from 27 it goes to 18.
     */
    public void turun(){
        tt=0;
        aw = aw - 9;
        if(aw<0){
            aw = 0;
        }
        ak = 9;
        ambild3();
    }

    /**
     * Runs one request: it shows a progress dialog, downloads on a background thread, then fills
     * the slots on the UI thread in onPostExecute.
     */
    class MyAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(trader.this, "downloading", "please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // result stays null on any failure while building the URL, connecting or reading, and
            // onPostExecute treats that as nothing to show.
            String result = null;
            try {
            // kategori picks the endpoint. Both requests send aw and ak; only the search request
            // adds kat from carian.
            if(kategori.equals("0")){
                URL url = new URL("http://marketplace.example/andro/trader.php?aw="+aw+"&ak="+ak);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
        }else{
                URL url = new URL("http://marketplace.example/andro/trader2.php?aw="+aw+"&ak="+ak+ "&kat="+carian);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
            return result;
        }

        /**
         * Joins the body's lines with no separator, which is enough for a JSON document. On a read
         * error it returns whatever was read before the error.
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
            ImageView imgc1 = findViewById(R.id.imageView);
            super.onPostExecute(s);
            // The dismiss is skipped once the activity is destroyed, because its window is already
            // gone by then.
            if (!isDestroyed()) progressDialog.dismiss();
            // A failed request leaves the slots as cari or ambild3 blanked them.
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // Expects an object with a data array. Each entry must carry every key read below;
                // otherwise getString throws JSONException, the remaining entries are skipped, and
                // the earlier ones stay shown.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int x = 0; x < jsonArray.length(); x++) {
                    String id = jsonArray.getJSONObject(x).getString("userid");
                    String email = jsonArray.getJSONObject(x).getString("email");
                    String name = jsonArray.getJSONObject(x).getString("url");
                    String tipe = jsonArray.getJSONObject(x).getString("tipe");
                    String mobile = jsonArray.getJSONObject(x).getString("mobile");
                    String alamat = jsonArray.getJSONObject(x).getString("alm");
                    String gambar = jsonArray.getJSONObject(x).getString("gambar");
                    // The displayed name is the url value with its last four characters cut, so
                    // "abcdefgh" becomes "abcd". The local aw only shadows the paging field and
                    // leaves the offset unchanged.
                    String stt = "trader";int pj = name.length(); int aw=pj-4; name = name.substring(0,aw);
                    // An empty image name falls back to man.jpg so the thumbnail URL still ends in
                    // a file name.
                    if((gambar==null) || (gambar.isEmpty())){
                        gambar = "man.jpg";
                    }
                    showItem(name, email,mobile, gambar, stt,alamat,id);
                    // The cursor advances after each record. After nine records tt is 9, which is
                    // what naik checks before paging forward.
                    tt=tt + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
