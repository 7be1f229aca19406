/*
 * A pager adapter that shows one image per page from a list of drawable resource ids. The list
 * length sets the page count. Each page is inflated when the pager asks for it and removed when
 * the pager discards it.
 */
package com.eldaria.akadsalam;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class SlidingImages_Adapter extends PagerAdapter {
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;

    public SlidingImages_Adapter(Context context, ArrayList<Integer> IMAGES) {
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned, so it can be removed from the
        // container as it is.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = imageLayout.findViewById(R.id.image);
        imageView.setImageResource(IMAGES.get(position));
        // The adapter attaches the page itself, which is why inflate was called with attachToRoot
        // false. The returned view is also the key that isViewFromObject compares against.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
