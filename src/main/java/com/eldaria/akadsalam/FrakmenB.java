/*
 * Builds a fragment view showing two texts from its argument bundle and one fixed remote thumbnail
 * loaded through Picasso.
 */
package com.eldaria.akadsalam;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class FrakmenB extends Fragment {
    TextView txtMessageF;
    TextView txtMessageF2;
    /**
     * These bundle keys are static and mutable, so every instance reads whichever keys were last
     * assigned before its view is created.
     */
    public static String KEY_ACTIVITY2;
    public static String KEY_ACTIVITY3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_frakmen_b, container, false);

        txtMessageF = view.findViewById(R.id.tekf2B);
        // Arguments must be supplied through setArguments before the view is built, since
        // getArguments otherwise returns null here.
        String messageF = getArguments().getString(KEY_ACTIVITY2);
        txtMessageF.setText(messageF);

        txtMessageF2 = view.findViewById(R.id.tekf3B);
        String messageD = getArguments().getString(KEY_ACTIVITY3);
        txtMessageF2.setText(messageD);

        ImageView img = view.findViewById(R.id.img1);
        Context context = getActivity().getApplicationContext();
        // fit scales the image to the ImageView's measured size, deferring the load until layout
        // if needed.
        Picasso.with(context).load("http://store.example/storage/app/public/profile_image/thumbs/149059949158.jpg").fit().into(img);

        return view;
    }
}
