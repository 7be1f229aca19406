/*
 * Shows a bundled image and a bottom navigation bar that opens other screens. onCreate wires the
 * navigation listener and loads the lip4 drawable through Picasso into fb. The home item starts
 * MainActivity, while the dashboard and notifications items both start a new instance of this same
 * activity.
 */
package com.eldaria.akadsalam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class lip2 extends AppCompatActivity {
    ImageView fb;
    private TextView mTextMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lip2);
        mTextMessage = findViewById(R.id.message);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        fb = findViewById(R.id.fb);
        Picasso.with(this).load(R.drawable.lip4).into(fb);
    }

    /**
     * Returning true marks the tapped item as selected, while unknown ids return false and leave
     * the selection unchanged. Each tap starts a new activity without finishing this one, so
     * repeated taps stack screens.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Intent intent_home = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent_home);

                    return true;
                case R.id.navigation_dashboard:
                    Intent intent_match = new Intent(getApplicationContext(), lip2.class);
                    startActivity(intent_match);

                    return true;
                case R.id.navigation_notifications:

                    Intent intent_all = new Intent(getApplicationContext(), lip2.class);
                    startActivity(intent_all);

                    return true;
            }
            return false;
        }
    };

}
