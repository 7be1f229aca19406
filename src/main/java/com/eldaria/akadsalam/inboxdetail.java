/*
 * Fills three text views with the launching Intent's string extras subjek, namaf and konten.
 * Nothing is loaded from the network.
 */
package com.eldaria.akadsalam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class inboxdetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inboxdetail);

        // getExtras is null for an Intent without extras, and then the first getString below
        // throws.
        Bundle b = getIntent().getExtras();
        TextView subjek = findViewById(R.id.subjek);
        TextView namaf = findViewById(R.id.namaf);
        TextView konten = findViewById(R.id.konten);
        subjek.setText(b.getString("subjek"));
        namaf.setText(b.getString("namaf"));
        konten.setText(b.getString("konten"));
    }
}
