/*
 * Shows the app's home screen. It checks connectivity, downloads a JSON list of accounts and
 * products on a background task, sorts each row by its "tipe" value into three groups of parallel
 * lists, and puts up to three members and three products into fixed image slots. The counters tt
 * and ttt choose which slot the next showMember or showProduct call fills. The slot fields they
 * write are read later by the tap handlers, which do nothing until their slot has data. A
 * navigation drawer, an options menu that changes with the session's login flag, and a
 * timer-driven image slider are also built in onCreate.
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
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private String myString="hello";
    /**
     * Parallel lists for rows whose tipe is "3": index i in each list describes the same row, so
     * all six are appended together and always share one size.
     */
    ArrayList<String> ida=new ArrayList<>();
    ArrayList<String> nma=new ArrayList<>();
    ArrayList<String> ema=new ArrayList<>();
    ArrayList<String> moba=new ArrayList<>();
    ArrayList<String> gbra=new ArrayList<>();
    ArrayList<String> adra=new ArrayList<>();
    /**
     * Parallel lists for rows whose tipe is "4", kept for clickFram2 to replay with the role
     * "TRADER".
     */
    ArrayList<String> idat=new ArrayList<>();
    ArrayList<String> nmat=new ArrayList<>();
    ArrayList<String> emat=new ArrayList<>();
    ArrayList<String> mobat=new ArrayList<>();
    ArrayList<String> gbrat=new ArrayList<>();
    ArrayList<String> adrat=new ArrayList<>();

    /**
     * Parallel lists for rows whose tipe is "2", kept for clickFram3 to replay with the role
     * "USER".
     */
    ArrayList<String> idau=new ArrayList<>();
    ArrayList<String> nmau=new ArrayList<>();
    ArrayList<String> emau=new ArrayList<>();
    ArrayList<String> mobau=new ArrayList<>();
    ArrayList<String> gbrau=new ArrayList<>();
    ArrayList<String> adrau=new ArrayList<>();
    private Context mContext;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * fragmentAktif records which group last filled the member slots (1, 2 or 3). fragmentAktifx
     * is 2 only after clickFram3 and 1 otherwise, and clickFram3 tests it instead of
     * fragmentAktif.
     */
    int fragmentAktif,fragmentAktifx;
    String id;
    /**
     * Member slot 0 data written by showMember and read by top1. stt is shared by all three member
     * slots, so it holds the role from the last call. xx caches the session flag and namas the
     * greeting name.
     */
    String iid,namakir,email,mobile,gab,stt,namas,xx="0",adr;
    String iid1,namakir1,email1,mobile1,gab1,adr1;
    String iid2,namakir2,email2,mobile2,gab2,adr2;
    /**
     * Product slot data written by showProduct and read by prod1, prod2 and prod3. Their role and
     * owner values are declared in the lines just below.
     */
    String iidt,namakirt,emailt,mobilet,gbt;
    String iidt1,namakirt1,emailt1,mobilet1,gbt1;
    String iidt2,namakirt2,emailt2,mobilet2,gbt2;
    String milik1,milik2,milik3,stt2,adrt;
    String adrt1,adrt2;

    private TextView textView;

    TextView  textView2,textView3,textView4,textView2t,textView3t,textView4t,textView1b;

    TextView textView1a;

    TextView textView1;

    private ImageView imgc,imgc1,imgc2,imgct,imgct1,imgct2,fb,lip,kal;



    SessionManager session;

    /**
     * This has a void return type, so Java treats it as an ordinary method and not a constructor.
     * mContext is assigned only when it is called explicitly.
     */
    public void MainActivity(Context c) {
        mContext = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // click() must run after setContentView, because it looks up the slot and icon views by id
        // before attaching tap listeners.
        this.click();
        this.gbfb();
        // Both flags start at 1 because the download shows the tipe-3 group first. clickFram1
        // therefore does nothing until another group has been shown.
        fragmentAktif = 1;
        fragmentAktifx=1;


        // The session supplies the name used in the menu greeting and the login flag read by both
        // menu methods.
        session= new SessionManager(getApplicationContext());
        namas=session.ambil();

        textView1 =  findViewById(R.id.textview1);
        textView1b=  findViewById(R.id.textview1b);

        textView2 = findViewById(R.id.textview2);
        textView3 = findViewById(R.id.textview3);
        textView4 = findViewById(R.id.textview4);

        textView2t = findViewById(R.id.textview2t);
        textView3t = findViewById(R.id.textview3t);
        textView4t = findViewById(R.id.textview4t);

        // tt and ttt are Integer objects that stay null until this point. They must be set before
        // any showMember or showProduct call, because comparing a null Integer with 0 throws while
        // unboxing. Starting at 0 makes the first rows fill slot 0.
        tt=0;
        ttt=0;
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // The download starts only when an active network is connected. Otherwise an alert appears
        // whose OK button finishes the activity. The rest of the setup below runs in both cases.
        if(networkInfo != null && networkInfo.isConnected()){
            MyAsync myAsync=new MyAsync();
            myAsync.execute();

        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage("Please check your network connection");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

            AlertDialog dialog=builder.create();
            dialog.show();
        }
//===============================setting= tampilan geser=============
        ViewPager mViewPager=findViewById(R.id.viewPageAndroid);
        // geser is the adapter for the viewPageAndroid pager. The image slider on the pager view
        // is set up separately by init().
        geser adapterView =new geser(this);

        mViewPager.setAdapter(adapterView);
        init();

        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView=findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Toggles the tapped drawer entry's checked state before acting on it.
                if (menuItem.isChecked()){
                    menuItem.setChecked(false);
                } else {
                    menuItem.setChecked(true);
                }
                // Closes the drawer before starting the next screen so it is not left open when
                // the user comes back.
                drawerLayout.closeDrawers();
                Intent ix,i,i2;
                switch (menuItem.getItemId()){
                    case R.id.navigation1:
                        // Starts a new MainActivity through a fresh intent instead of reusing this
                        // instance.
                        ix = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(ix);
                        break;
                    case R.id.navigation2 :
                        i= new Intent(getApplicationContext(),produsersearc.class);
                        startActivity(i);
                        break;
                    case R.id.navigation3:
                        i2= new Intent(getApplicationContext(),trader.class);
                        startActivity(i2);
                        break;
                    case R.id.navigation3c :
                        Intent i2c= new Intent(getApplicationContext(),comuniti.class);
                        startActivity(i2c);
                        break;
                    case R.id.navigation4:
                        // Entries navigation4 and navigation5 only show a toast. Any unknown id
                        // shows an error toast.
                        Toast.makeText(getApplicationContext(),"Setting telah dipilih",Toast.LENGTH_SHORT).show(); break;
                    case R.id.navigation5:
                        Toast.makeText(getApplicationContext(),"About telah dipilih",Toast.LENGTH_SHORT).show(); break;
                    default:
                        Toast.makeText(getApplicationContext(),"Kesalahan Terjadi ",Toast.LENGTH_SHORT).show(); break;
                }
                return true;
            }
        });
        // The drawer listener above reads drawerLayout only when an item is tapped, and by then
        // this assignment has already run.
        drawerLayout =findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.openDrawer,R.string.closeDrawer){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

    }

    /**
     * Finds the three member slots, the three product slots and the three icon views, then wires
     * each tap to its detail screen or tool screen.
     */
    public void click(){
        imgc=findViewById(R.id.imageView);
        imgc1=findViewById(R.id.imageView1);
        imgc2=findViewById(R.id.imageView2);

        imgct=findViewById(R.id.imageViewt);
        imgct1=findViewById(R.id.imageViewt1);
        imgct2=findViewById(R.id.imageViewt2);

        fb=findViewById(R.id.fb);
        kal=findViewById(R.id.kal);
        lip=findViewById(R.id.lip);


        imgc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top1();
            }
        });
        imgct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prod1();
            }
        });
        imgc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 1 stays empty until the download provides a second tipe-3 row. Returning
                // early makes a tap on an empty slot do nothing instead of calling toString on
                // null fields.
                if (iid1 == null) return;
                // This intent is resolved by action name through intent filters, not by class. The
                // extras use the same keys as top1, and "tip" is always "3".
                Intent intent = new Intent("com.eldaria.eldaria.Main2Activity");
                Bundle b = new Bundle();
                b.putString("uid",iid1.toString());
                b.putString("nama",namakir1.toString() );
                b.putString("email",email1.toString() );
                b.putString("mobile", mobile1.toString());
                b.putString("gambar",gab1.toString() );
                b.putString("stt",stt.toString() );
                b.putString("alm",adr1.toString() );
                b.putString("tip","3" );
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        imgct1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prod2();

            }
        });
        imgc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard and extras as slot 1, using the fields that showMember writes when tt
                // is 2.
                if (iid2 == null) return;
                Intent intent = new Intent("com.eldaria.eldaria.Main2Activity");
                Bundle b = new Bundle();
                b.putString("uid",iid2.toString());
                b.putString("nama",namakir2.toString() );
                b.putString("email",email2.toString() );
                b.putString("mobile", mobile2.toString());
                b.putString("gambar",gab2.toString() );
                b.putString("stt",stt.toString() );
                b.putString("alm",adr2.toString() );
                b.putString("tip","3" );
                intent.putExtras(b);
                startActivity(intent);

            }
        });
        imgct2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prod3();
            }
        });
        kal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {kali();
            }
        });
        lip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { lipi();
            }
        });
    }
  public void pilih(){
      Intent intent=new Intent(this,produsersearc.class);
       startActivity(intent);

   }
  /**
   * Opens Main2Activity for member slot 0. The iid check also covers the other slot-0 fields,
   * because showMember sets them all in one call. "stt" carries the role of the most recent
   * showMember call, not necessarily this slot's.
   */
  public void top1(){
      if (iid == null) return;
      Intent intent=new Intent(this,Main2Activity.class);
      Bundle b = new Bundle();
      b.putString("uid",iid.toString());
      b.putString("nama",namakir.toString() );
      b.putString("email",email.toString() );
      b.putString("mobile",mobile.toString() );
      b.putString("gambar",gab.toString() );
      b.putString("stt",stt.toString() );
      b.putString("alm",adr.toString() );
      b.putString("tip","3" );
      intent.putExtras(b);
      startActivity(intent);
   }
   /**
    * Opens produkdetail for product slot 0. The product id is sent under "piid" and the owner
    * under "milik". stt2 is shared by all product slots and holds the last row's role.
    */
   public void prod1() {
       if (iidt == null) return;
       Intent intent=new Intent(this,produkdetail.class);
       Bundle b = new Bundle();
       b.putString("nama",namakirt.toString() );
       b.putString("email",emailt.toString() );
       b.putString("mobile",mobilet.toString() );
       b.putString("gambar",gbt.toString() );
       b.putString("stt",stt2.toString() );
       b.putString("alm",adrt.toString() );
       b.putString("milik",milik1.toString() );
       b.putString("piid",iidt.toString() );
       intent.putExtras(b);
       startActivity(intent);
    }
    /**
     * Same as prod1 for product slot 1, filled when ttt was 1.
     */
    public void prod2() {
        if (iidt1 == null) return;
       Intent intent=new Intent(this,produkdetail.class);
       Bundle b = new Bundle();
       b.putString("nama",namakirt1.toString() );
       b.putString("email",emailt1.toString() );
       b.putString("mobile",mobilet1.toString() );
       b.putString("gambar",gbt1.toString() );
       b.putString("stt",stt2.toString() );
       b.putString("alm",adrt1.toString() );
       b.putString("milik",milik2.toString() );
       b.putString("piid",iidt1.toString() );
       intent.putExtras(b);
       startActivity(intent);
   }
      /**
       * Same as prod1 for product slot 2, filled when ttt was 2.
       */
      public void prod3() {
          if (iidt2 == null) return;
       Intent intent=new Intent(this,produkdetail.class);
       Bundle b = new Bundle();
       b.putString("nama",namakirt2.toString() );
       b.putString("email",emailt2.toString() );
       b.putString("mobile",mobilet2.toString() );
       b.putString("gambar",gbt2.toString() );
       b.putString("stt",stt2.toString() );
       b.putString("alm",adrt2.toString() );
       b.putString("milik",milik3.toString() );
       b.putString("piid",iidt2.toString() );
       intent.putExtras(b);
       startActivity(intent);
   }

   public void kali(){
       Intent kakal=new Intent(this,kalkulator.class);
       startActivity(kakal);

   }

    public void lipi(){
        Intent lilip=new Intent(this,lip2.class);
        startActivity(lilip);

    }

    /**
     * tt counts member slots filled since the last reset, and ttt counts product slots. Calls made
     * at values of 3 or more change nothing but still increment the counter. For example, five
     * tipe-3 rows fill slots 0 to 2 and leave tt at 5.
     */
    Integer tt,ttt;
    /**
     * Fills the member slot that tt points to, then advances tt. For example, with tt at 1 it
     * loads the thumbnail into imageView1, sets textView3, writes the *1 fields and leaves tt at
     * 2. The image is loaded with both memory and network caching turned off, so it is fetched
     * again every time.
     */
    public void showMember(String id,String nama,String email,String mobile,String gb,String st,String almt ){
        ImageView imgc = findViewById(R.id.imageView);
        ImageView imgc1 = findViewById(R.id.imageView1);
        ImageView imgc2 = findViewById(R.id.imageView2);
        if(tt==0){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/profile_image/thumbs/"+gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgc);
            // setText replaces the slot's label, so replaying a group overwrites the old name.
            textView2.setText(nama);
            iid= id;
            namakir=nama;
            this.email=email;
            this.mobile=mobile;
            this.gab=gb;
            this.stt=st;
            this.adr=almt;

        }
        if(tt==1){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/profile_image/thumbs/"+gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgc1);
            textView3.setText(nama);
            iid1= id;
            namakir1=nama;
            email1=email;
            mobile1=mobile;
            gab1=gb;
            stt=st;
            adr1=almt;

        }
        if(tt==2){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/profile_image/thumbs/"+gb)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgc2);
            textView4.setText(nama);
            iid2= id;
            namakir2=nama;
            email2=email;
            mobile2=mobile;
            gab2=gb;
            stt=st;
            adr2=almt;
         }
        tt=tt+1;
    }

    /**
     * Works like showMember for product slots, with ttt choosing the slot and product thumbnails
     * loaded from the product image folder. The product's owner is stored in the matching milik
     * field.
     */
    public void showProduct(String id,String nama,String emailta,String mobileta,String gba,String st2,String almtt,String milik ){
        ImageView imgct = findViewById(R.id.imageViewt);
        ImageView imgct1 = findViewById(R.id.imageViewt1);
        ImageView imgct2 = findViewById(R.id.imageViewt2);
        if(ttt==0){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/product_image/thumbs/"+gba)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgct);
            // append adds to the text the view already holds instead of replacing it, so a product
            // slot filled twice shows both values one after the other.
            textView2t.append(emailta);
            iidt= id;
            namakirt=nama;
            emailt=emailta;
            mobilet=mobileta;
            gbt=gba;
            stt2=st2;
            adrt=almtt;
            milik1=milik;

        }
        if(ttt==1){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/product_image/thumbs/"+gba)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgct1);
            textView3t.append(emailta);
            iidt1= id;
            namakirt1=nama;
            emailt1=emailta;
            mobilet1=mobileta;
            gbt1=gba;
            stt2=st2;
            adrt1=almtt;
            milik2=milik;

        }
        if(ttt==2){
            Picasso.with(this)
                    .load("http://market.example/storage/app/public/product_image/thumbs/"+gba)
                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                    .into(imgct2);
            textView4t.append(emailta);
            iidt2= id;
            namakirt2=nama;
            emailt2=emailta;
            mobilet2=mobileta;
            gbt2=gba;
            stt2=st2;
            adrt2=almtt;
            milik3=milik;
        }
        ttt=ttt+1;
    }

    /**
     * Loads the three bundled drawables into the icon views through Picasso. This does not depend
     * on the network or on the download.
     */
    public void gbfb(){
        ImageView fb = findViewById(R.id.fb);
        Picasso.with(this).load(R.drawable.fb).into(fb);

        ImageView kal = findViewById(R.id.kal);
        Picasso.with(this).load(R.drawable.kalsabun).into(kal);

        ImageView lip = findViewById(R.id.lip);
        Picasso.with(this).load(R.drawable.lipd).into(lip);
    }

    /**
     * Replays the stored tipe-4 rows into the member slots with the role "TRADER", unless that
     * group is already shown. The i < size bound shows at most three rows and does nothing on an
     * empty list. For example, one stored row replaces only slot 0, and slots 1 and 2 keep their
     * earlier content.
     */
    public void clickFram2(View v){
        if(this.fragmentAktif != 2){
            tt=0;
            for (int i=0;i<3 && i<idat.size();i++){
                showMember(idat.get(i),nmat.get(i),emat.get(i),mobat.get(i),gbrat.get(i),"TRADER",adrat.get(i));
            }
            this.fragmentAktif = 2;
            this.fragmentAktifx=1;
        }
    }
    /**
     * Replays the tipe-3 rows as "PRODUCER". tt is reset before the check here, so it is reset
     * even when nothing is replayed.
     */
    public void clickFram1(View v){
        tt=0;
        if(this.fragmentAktif != 1){
            for (int i=0;i<3 && i<ida.size();i++){
                showMember(ida.get(i),nma.get(i),ema.get(i),moba.get(i),gbra.get(i),"PRODUCER",adra.get(i));
            }
            this.fragmentAktif = 1;
            this.fragmentAktifx=1;
        }
    }
    /**
     * Replays the tipe-2 rows as "USER". The test uses fragmentAktifx, which both other handlers
     * set back to 1, so this group replays after any other group has been shown and is skipped
     * only on a repeated tap.
     */
    public void clickFram3(View v){
        tt=0;
        if(this.fragmentAktifx != 2){
            for (int i=0;i<3 && i<idau.size();i++){
                showMember(idau.get(i),nmau.get(i),emau.get(i),mobau.get(i),gbrau.get(i),"USER",adrau.get(i));
            }
            this.fragmentAktif = 3;
            this.fragmentAktifx=2;
        }
    }





    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground fetches the whole
     * response off that thread. onPostExecute parses it back on the UI thread, where it may touch
     * views and the slot fields.
     */
    class MyAsync extends AsyncTask <Void, Void, String>  {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MainActivity.this, "downloading","please wait");
        }

        @Override
        protected String doInBackground(Void... voids) {
            // result stays null on any exception, and onPostExecute treats null as a failed
            // download and stops after dismissing the dialog.
            String result = null;
            try {
                URL url = new URL("http://market.example/andro/kon.php");

                HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                result = inputStreamToString(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only while the activity is still alive, because dismissing a
            // dialog tied to a destroyed activity can fail.
            if (!isDestroyed()) progressDialog.dismiss();
            // download failed
            if (s == null) {
                return;
            }
            try {
                // The body must be an object with a "data" array. Every element needs all eight
                // keys, or getString throws. That aborts the loop, while rows handled before it
                // stay in the lists and slots.
                JSONObject jsonObject = new JSONObject(s);
                JSONArray jArray = jsonObject.getJSONArray("data");
                for(int i=0; i < jArray.length(); i++) {
                    String id = jArray.getJSONObject(i).getString("userid");
                    String email =jArray.getJSONObject(i).getString("email");
                    // The "url" value serves as the display name.
                    String name =jArray.getJSONObject(i).getString("url");
                    String tipe =jArray.getJSONObject(i).getString("tipe");
                    String mobile =jArray.getJSONObject(i).getString("mobile");
                    String alamat =jArray.getJSONObject(i).getString("alm");
                    String gambar =jArray.getJSONObject(i).getString("gambar");
                    String punya=jArray.getJSONObject(i).getString("punya");

                    // strip the 4-character suffix from the name
                    int pj=name.length();
                    // Keeps everything except the last four characters. For example, a value of
                    // length 10 keeps characters 0 to 5.
                    int aw=pj-4;
                    name=name.substring(0, aw);
                    // An empty image name falls back to "man.jpg", so the thumbnail request still
                    // names a file.
                    if (gambar == null || gambar.isEmpty()) {gambar="man.jpg";};

                    // Tipe-3 rows are both stored and shown at once, so they fill the member slots
                    // on first load. Only the first three such rows reach a slot.
                    if(tipe.equals("3")){
                        ida.add(id);
                        nma.add(name);
                        ema.add(email);
                        moba.add(mobile);
                        gbra.add(gambar);
                        adra.add(alamat);
                    showMember(id,name,email,mobile,gambar,"PRODUCER",alamat);}

                    // Tipe-4 and tipe-2 rows are only stored here. They appear when clickFram2 or
                    // clickFram3 replays them.
                    if(tipe.equals("4")){
                        idat.add(id);
                        nmat.add(name);
                        emat.add(email);
                        mobat.add(mobile);
                        gbrat.add(gambar);
                        adrat.add(alamat);
                    }

                    if(tipe.equals("2")){
                        idau.add(id);
                        nmau.add(name);
                        emau.add(email);
                        mobau.add(mobile);
                        gbrau.add(gambar);
                        adrau.add(alamat);
                    }
                    // Tipe-5 rows go straight into the product slots and are not stored, so no
                    // handler can replay them. Rows with any other tipe are ignored.
                    if(tipe.equals("5")){
                        showProduct(id,name,email,mobile,gambar,"TRADER",alamat,punya);}

                }


                // Resets both counters after the loop. The clickFram handlers reset tt themselves,
                // but ttt is reset only here.
                tt=0;
                ttt=0;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the stream line by line and joins the lines without separators. This is enough for
     * JSON, where line breaks are only whitespace. The reader uses the platform default charset.
     * After an IOException it returns whatever was read up to that point.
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
    public boolean onCreateOptionsMenu(Menu menu) {

            // Both menu resources are inflated into one menu. The code below assumes item 1 is the
            // account entry and that its submenu has at least seven items, addressed by position.
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_search, menu);

            MenuItem searchItem = menu.findItem(R.id.search);
         inflater.inflate(R.menu.menu_login, menu);

            MenuItem search = menu.findItem(R.id.action_name);
         
           // A flag of "1" means logged in. Then entries 0 and 3 to 6 are shown, 1 and 2 are
           // hidden, and entry 0 shows the greeting. Any other value shows only 1 and 2.
           this.xx=session.sukses();
            if(xx.equals("1")){

                menu.getItem(1).setIcon( R.drawable.ic_profil2);
                menu.getItem(1).getSubMenu().getItem(3).setVisible(true);
                menu.getItem(1).getSubMenu().getItem(4).setVisible(true);
                menu.getItem(1).getSubMenu().getItem(5).setVisible(true);
                menu.getItem(1).getSubMenu().getItem(6).setVisible(true);
                   menu.getItem(1).getSubMenu().getItem(1).setVisible(false);
                   menu.getItem(1).getSubMenu().getItem(2).setVisible(false);
                     menu.getItem(1).getSubMenu().getItem(0).setVisible(true);
                menu.getItem(1).getSubMenu().getItem(0).setTitle("hello..."+namas);
            }else{

                menu.getItem(1).getSubMenu().getItem(1).setVisible(true);
                menu.getItem(1).getSubMenu().getItem(2).setVisible(true);
                   menu.getItem(1).getSubMenu().getItem(3).setVisible(false);
                   menu.getItem(1).getSubMenu().getItem(4).setVisible(false);
                   menu.getItem(1).getSubMenu().getItem(5).setVisible(false);
                   menu.getItem(1).getSubMenu().getItem(6).setVisible(false);
                   menu.getItem(1).getSubMenu().getItem(0).setVisible(false);
            }
            return super.onCreateOptionsMenu(menu);
    }

        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            // The search check is not part of the else-if chain. After opening Main5Activity, a
            // search tap continues into the session branch below and ends at the super call.
            int id = item.getItemId();
          if(id==R.id.search) {
              Intent intent=new Intent(this,Main5Activity.class);
              startActivity(intent);

              }
          if(id == R.id.login) {
              // The login item opens register and the register item opens Main4Activity, both
              // without checking the session. Both paths then return true at the end.
              Intent intent=new Intent(this,register.class);
              startActivity(intent);
          }else  if(id == R.id.register) {
              Intent intent=new Intent(this,Main4Activity.class);
              startActivity(intent);
             }else{
              // Every other item is handled according to the session flag read now, not the one
              // cached when the menu was built.
              xx=session.sukses();
              if(xx.equals("1")){
                  if(id==R.id.logout){
                      // After logging out, the method does not return early and falls through to
                      // the super call.
                      session.logoutUser();
                  }
                  if (id == R.id.user) {
                      if (item.isChecked()){
                          item.setChecked(false);
                      } else {
                          item.setChecked(true);
                      }
                      Intent intent=new Intent(this,user.class);
                      startActivity(intent);
                      return true;
                  }
                  else  if (id == R.id.trader) {
                      if (item.isChecked()){
                          item.setChecked(false);
                      } else {
                          item.setChecked(true);
                      }
                      Intent intent=new Intent(this,tradero.class);
                      startActivity(intent);
                      return true;
                  }
                  else  if (id == R.id.producer) {
                      if (item.isChecked()){
                          item.setChecked(false);
                      } else {
                          item.setChecked(true);
                      }
                      Intent intent=new Intent(this,proceduro.class);
                      startActivity(intent);
                      return true;
                  }

              }else {
                  // When logged out, logout, user and trader only show a prompt. producer has no
                  // case here and goes to the super call.
                  if(id==R.id.logout){
                      Toast.makeText(this,"Login....please",Toast.LENGTH_SHORT).show();
                  }
                  if (id == R.id.user) {
                      Toast.makeText(this,"Login....please",Toast.LENGTH_SHORT).show();
                      return true;
                  }
                  else  if (id == R.id.trader) {
                      Toast.makeText(this,"Login....please",Toast.LENGTH_SHORT).show();
                      return true;
                  }

              }

              return super.onOptionsItemSelected(item);
          }
          return true;

    }

    /**
     * currentPage is static, so it is shared by every MainActivity instance in the process and
     * survives when the activity is recreated.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private ViewPager mPager;
    private Timer swipeTimer;

    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();
    /**
     * These are the slider's drawables. Their count becomes NUM_PAGES, so the auto-advance wraps
     * after the last one.
     */
    private static final Integer[] IMAGES= {R.drawable.salam1,R.drawable.salam2,R.drawable.salam3,R.drawable.logo1};

    /**
     * Builds the image slider with its indicator and starts a timer that advances it every 3000 ms
     * after an initial 3000 ms delay. The timer runs on its own thread, so each tick posts Update
     * to a Handler created on the UI thread, because the pager may only be changed there.
     */
    private void init() {

        for(int i=0;i<IMAGES.length;i++)
            ImagesArray.add(IMAGES[i]);

        mPager = findViewById(R.id.pager);


        mPager.setAdapter(new SlidingImages_Adapter(MainActivity.this,ImagesArray));


        CirclePageIndicator indicator = (CirclePageIndicator)
                findViewById(R.id.indicator);
        indicator.setViewPager(mPager);


        float density = getResources().getDisplayMetrics().density;

        NUM_PAGES =IMAGES.length;

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The wrap check runs before the post-increment. For example, with 4 pages the
                // ticks pass 0, 1, 2 and 3, then currentPage reaches 4, resets to 0 and starts
                // over.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Copies the page the user swiped to into currentPage, which the next timer tick
                // reads.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // swipeTimer is always set, because onCreate calls init(). Cancelling it stops ticks from
        // posting page changes after the activity is gone.
        swipeTimer.cancel();
        super.onDestroy();
    }

}
