/*
 * Shows "Request " followed by the reqidx string extra. An Intent without extras makes the call
 * chain throw, and a missing key prints as "Request null".
 */
package com.eldaria.akadsalam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class produserkusus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produserkusus);

        TextView reqid = findViewById(R.id.reqid);
        reqid.setText("Request " + getIntent().getExtras().getString("reqidx"));
    }
}
