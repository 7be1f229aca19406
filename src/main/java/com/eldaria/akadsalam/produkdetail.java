/*
 * Fills four text views and one image from the launching Intent's extras. judul gets "email",
 * harga gets "mobile", kapasitas gets "alm" and pemilik gets "milik". Picasso loads the image file
 * named by "gambar" from the server's thumbnail folder into gambar.
 */
package com.eldaria.akadsalam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class produkdetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produkdetail);

        Bundle b = getIntent().getExtras();
        TextView judul = findViewById(R.id.judul);
        TextView harga = findViewById(R.id.harga);
        TextView kapasitas = findViewById(R.id.kapasitas);
        TextView pemilik = findViewById(R.id.pemilik);
        ImageView gambar = findViewById(R.id.gambar);
        // The extras keys do not match the view names, so the launcher must store each value under
        // the key read here.
        judul.setText(b.getString("email"));
        harga.setText(b.getString("mobile"));
        kapasitas.setText(b.getString("alm"));
        pemilik.setText(b.getString("milik"));
        // Picasso loads the image off the main thread and sets it when it arrives. A missing
        // gambar extra puts "null" into the path.
        Picasso.with(this).load("http://market.example/storage/app/public/product_image/thumbs/" + b.getString("gambar")).into(gambar);
    }
}
