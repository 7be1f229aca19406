/*
 * Computes a soap batch from oil weights typed into eleven fields. pilih multiplies each weight by
 * its own fixed coefficient and sums the products to get a KOH amount, scales that by base1 for
 * NaOH, then applies the superfat percentage and an optional salt reduction. onCreate binds the
 * views and fills the spinners, and this must happen before pilih runs because pilih reads their
 * selected positions and the fat list. Labels go to hasil1 and values to hasil2 side by side, and
 * jud names the soap type and superfat.
 */
package com.eldaria.akadsalam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class kalkulator extends AppCompatActivity {
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    private EditText editText5;
    private EditText editText6;
    private EditText editText7;
    private EditText editText8;
    private EditText editText9;
    private EditText editText10;
    private EditText editText11;
    private EditText hasil1;
    private EditText hasil2;
    private TextView jud;
    private Spinner spinner2;
    private Spinner spinner2a;
    private Spinner spinner3;
    /**
     * Holds "0" to "11" so that a spinner3 position maps to the same number, e.g. position 5 reads
     * "5" and becomes a 5% superfat.
     */
    ArrayList<String> fat = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kalkulator);

        editText1 = findViewById(R.id.b1);
        editText2 = findViewById(R.id.b2);
        editText3 = findViewById(R.id.b3);
        editText4 = findViewById(R.id.b4);
        editText5 = findViewById(R.id.b5);
        editText6 = findViewById(R.id.b6);
        editText7 = findViewById(R.id.b7);
        editText8 = findViewById(R.id.b8);
        editText9 = findViewById(R.id.b9);
        editText10 = findViewById(R.id.b10);
        editText11 = findViewById(R.id.b11);
        jud=findViewById(R.id.jud);
        hasil1 = findViewById(R.id.h1);
        hasil2 = findViewById(R.id.h2);
        fat.add("0");
        fat.add("1");
        fat.add("2");
        fat.add("3");
        fat.add("4");
        fat.add("5");
        fat.add("6");
        fat.add("7");
        fat.add("8");
        fat.add("9");
        fat.add("10");
        fat.add("11");
        addItemsOnSpinner2();
        addItemsOnSpinner3();

    }

    /**
     * In spinner2, position 0 is solid soap and 1 is liquid; in spinner2a, position 0 means no
     * salt and 1 means salt. pilih tests these positions, so reordering either list changes the
     * results.
     */
    public void addItemsOnSpinner2() {
        spinner2 = findViewById(R.id.spinner2);
        spinner2a = findViewById(R.id.spinner2a);
        List<String> list = new ArrayList<String>();
        List<String> lista = new ArrayList<String>();
        list.add("sabun padat");
        list.add("sabun cair");
        lista.add("tidak pakai");
        lista.add("pakai");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, lista);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner2.setAdapter(dataAdapter);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2a.setAdapter(dataAdapter2);
    }
    /**
     * Offers 0 to 10 as the superfat percentage; pilih uses the selected position as an index into
     * fat and does not read this list.
     */
    public void addItemsOnSpinner3() {
        spinner3 = findViewById(R.id.spinner3);
        List<String> list2 = new ArrayList<String>();

        list2.add("0");
        list2.add("1");
        list2.add("2");
        list2.add("3");
        list2.add("4");
        list2.add("5");
        list2.add("6");
        list2.add("7");
        list2.add("8");
        list2.add("9");
        list2.add("10");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list2);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner3.setAdapter(dataAdapter);

    }

    /**
     * Example with only the first field set to 100 and the rest empty: s1 is 1000, lie is
     * 1000*0.2/10 = 20 g KOH and lien is 20*base1 ≈ 14.26 g NaOH. With superfat 0 and no salt, a
     * solid batch shows 14.26 NaOH, 28.52 water, 100 oil and a total of 114.26.
     */
    public void pilih(View v) {
        int ss = spinner2.getSelectedItemPosition();
        int ss3 = spinner3.getSelectedItemPosition();
        int ss2 = spinner2a.getSelectedItemPosition();

        // One coefficient per input field in field order, so sa1 applies to editText1, sa2 to
        // editText2 and so on.
        double sa1=0.2;
        double sa2=0.269;
        double sa3=0.191;
        double sa4=0.1811;
        double sa5=0.1925;
        double sa6=0.1914;
        double sa7=0.1883;
        double sa8=0.1903;
        double sa9=0.0979;
        double sa10=0.195;
        double sa11=0.2252;
        double base1=0.7130124777183601;

        // each input gets a trailing "0" so an empty field parses as 0; the sums are divided by 10 again below
        int s1 = Integer.parseInt(editText1.getText().toString() + "0");
        // Any non-digit text, such as a decimal point, makes parseInt throw, as does a value too
        // large for int once the extra zero is added.
        int s2 = Integer.parseInt(editText2.getText().toString() + "0");
        int s3 = Integer.parseInt(editText3.getText().toString() + "0");
        int s4 = Integer.parseInt(editText4.getText().toString() + "0");
        int s5 = Integer.parseInt(editText5.getText().toString() + "0");
        int s6 = Integer.parseInt(editText6.getText().toString() + "0");
        int s7 = Integer.parseInt(editText7.getText().toString() + "0");
        int s8 = Integer.parseInt(editText8.getText().toString() + "0");
        int s9 = Integer.parseInt(editText9.getText().toString() + "0");
        int s10 = Integer.parseInt(editText10.getText().toString() + "0");
        int s11 = Integer.parseInt(editText11.getText().toString() + "0");

        double lie=((s1*sa1+s2*sa2+s3*sa3+s4*sa4+s5*sa5+s6*sa6+s7*sa7+s8*sa8+s9*sa9+s10*sa10+s11*sa11))/10.0;
        double lien = lie*base1;
        // Every s value is a multiple of ten, so this integer division gives the exact oil total
        // in grams.
        double tt=(s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11)/10;
        double lienTotal = lien+((s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11)/10);
        double spf=Integer.parseInt(fat.get(ss3));
        double lieTotal = lie+((s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11)/10);
        double h2 = Integer.parseInt(fat.get(ss3));

        // Both result fields are cleared first because rows are appended, so repeated calls would
        // otherwise pile up.
        hasil1.setText("");
        hasil2.setText("");

        // Superfat lowers both lye amounts by spf percent, e.g. 20 g with 5% becomes 19 g.
        lien = lien-((lien * spf) / 100);
        lie = lie-((lie * spf) / 100);
        // With salt chosen, lye drops by a further 22% of the already reduced amount, e.g. 19 g
        // becomes 14.82 g.
        if (ss2==1){
            lien = lien-((22 * lien) / 100);
            lie = lie-((22 * lie) / 100);
        }

        // Batch totals are lye plus oil; water is shown but not counted in them.
        double total = lien+((s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11)/10);
        double total2 = lie+((s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11)/10);
        // The pattern always prints two decimals, rounding half-even by default.
        DecimalFormat precision = new DecimalFormat("0.00");
        // Position 1 of spinner2 selects the liquid recipe, which uses the unscaled lie value as
        // KOH; any other position uses lien as NaOH.
        if (ss == 1){
            jud.setText("Komposisi berat material sabun cair dlm gram dengan superfat: "+spf+"%");
            hasil1.append("KOH : "+"\n");
            hasil2.append(precision.format(lie) +" gr"+"\n");
            if (ss2==1){
                hasil1.append("Garam : "+"\n");
                // Salt is 12% of the lye-plus-oil total and is then added to it, e.g. a 120 g
                // total gives 14.40 g salt and a 134.40 g batch.
                hasil2.append( precision.format(total2*12/100)+" gr"+"\n");
                total2=total2+(total2*12/100);
            }
            hasil1.append("Air : "+"\n");
            // Water is twice the final lye weight, taken after the superfat and salt reductions.
            hasil2.append(precision.format(lie*2)+" gr"+"\n");
            hasil1.append("Total minyak : "+"\n");
            hasil2.append(precision.format(tt)+" gr"+"\n");
            hasil1.append("Total berat sabun : "+"\n");
            hasil2.append(precision.format(total2)+" gr"+"\n");
        }
        else {
            jud.setText("Komposisi berat material sabun padat dlm gram dengan superfat: "+spf+"%");
            hasil1.append("NaOH : "+"\n");
            hasil2.append(precision.format(lien) +" gr"+"\n");
            if (ss2==1){
                hasil1.append("Garam : "+"\n");
                hasil2.append( precision.format(total*12/100)+" gr"+"\n");
                total=total+(total*12/100);
            }
            hasil1.append("Air : "+"\n");
            hasil2.append(precision.format(lien*2)+" gr"+"\n");
            hasil1.append("Total minyak : "+"\n");
            hasil2.append(precision.format(tt)+" gr"+"\n");
            hasil1.append("Total berat sabun : "+"\n");
            hasil2.append(precision.format(total)+" gr"+"\n");
        }
    }

}
