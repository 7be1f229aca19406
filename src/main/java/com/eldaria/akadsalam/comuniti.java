/*
 * A screen with two click handlers, each starting an activity with no extras: clickFram1 opens
 * inbox and clickFram2 opens kirim. The tests reach them through the btninbox and btnsent buttons.
 */
package com.eldaria.akadsalam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class comuniti extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comuniti);
    }

    public void clickFram1(View v){
        Intent i = new Intent(getApplicationContext(), inbox.class);
        startActivity(i);
    }

    public void clickFram2(View v){
        Intent i = new Intent(getApplicationContext(), kirim.class);
        startActivity(i);
    }
}
