/*
 * A pager adapter preset with the drawables salam1, salam2 and salam3 in that order, so callers
 * need to pass only a Context.
 */
package com.eldaria.akadsalam;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public class geser extends SlidingImages_Adapter {

    public geser(Context context) {
        super(context, new ArrayList<Integer>(Arrays.asList(R.drawable.salam1, R.drawable.salam2, R.drawable.salam3)));
    }
}
