/*
 * A hub screen with four click handlers, each starting one activity with no extras. In handler
 * order these are procedursatu, receiverequest, receiveorder and invitefromtrade. The tests press
 * btnproduct, btnrequestin, btnorderin and btninvite to reach them in that same order.
 */
package com.eldaria.akadsalam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class proceduro extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceduro);
    }

    public void clickFram1(View v){
        Intent i = new Intent(getApplicationContext(), procedursatu.class);
        startActivity(i);
    }

    public void clickFram2(View v){
        Intent i = new Intent(getApplicationContext(), receiverequest.class);
        startActivity(i);
    }

    public void clickFram3(View v){
        Intent i = new Intent(getApplicationContext(), receiveorder.class);
        startActivity(i);
    }

    public void clickFram4(View v){
        Intent i = new Intent(getApplicationContext(), invitefromtrade.class);
        startActivity(i);
    }
}
