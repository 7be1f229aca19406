/*
 * A hub screen whose clickFram1 and clickFram2 start requestproduk and placeorder with no extras.
 * The tests reach them through the btnrequest and btnorder buttons.
 */
package com.eldaria.akadsalam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class user extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
    }

    public void clickFram1(View v){
        Intent i = new Intent(getApplicationContext(), requestproduk.class);
        startActivity(i);
    }

    public void clickFram2(View v){
        Intent i = new Intent(getApplicationContext(), placeorder.class);
        startActivity(i);
    }
}
