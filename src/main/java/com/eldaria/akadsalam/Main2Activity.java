/*
 * Copies the extras mobile, alm and stt into the hp, alamat and status views. On first creation
 * only, it adds a FrakmenB fragment to the frakmen container and gives it the same extras bundle
 * as its arguments.
 */
package com.eldaria.akadsalam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // getExtras returns null for an Intent with no extras, so the launcher must supply them or
        // the first getString throws.
        Bundle b = getIntent().getExtras();
        TextView hp = findViewById(R.id.hp);
        TextView alamat = findViewById(R.id.alamat);
        TextView status = findViewById(R.id.status);
        hp.setText(b.getString("mobile"));
        alamat.setText(b.getString("alm"));
        status.setText(b.getString("stt"));

        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment already added and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FrakmenB.KEY_ACTIVITY2 = "nama";
            FrakmenB.KEY_ACTIVITY3 = "email";
            FrakmenB frakmenB = new FrakmenB();
            frakmenB.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.frakmen, frakmenB).commit();
        }
    }
}
