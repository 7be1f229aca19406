/*
 * Logs in as a producer through SessionManager, then pages that producer's own product list two
 * ways: with the list's touch listener and with the screen's own onTouchEvent. It also opens a
 * product from the second page. The session is created before the screen is built, because setup
 * already runs the first load.
 */
package com.eldaria.akadsalam;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MyProductsTest extends BrowseTest {

    @Test
    public void producerSeesOwnProductsPagesAndOpensOne() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", "budi.jpg", "Budi",
                "budi@example.com", "1", "Santoso", "Jl. Merdeka 1, Bandung", "08120001111");
        procedursatu p = Robolectric.buildActivity(procedursatu.class).setup().get();
        waitForSlots(p, PRODUCTS_PAGE1);
        swipe(p, 600, 200);
        waitForSlots(p, Arrays.asList("Briket Arang Kelapa", "Beras Organik"));
        // imageView1 is the second slot, which holds the second product of page 2.
        p.findViewById(R.id.imageView1).performClick();
        assertProduct(opened(p, produkdetail.class), "Beras Organik", "14000", "2000 kg/month", "Budi Santoso");
        swipe(p, 200, 600);
        waitForSlots(p, PRODUCTS_PAGE1);

        // the screen's own drags: down on the first page stays there, up then shows the second page
        loaded(drag(p, 200, 600));
        drag(p, 600, 200);
        waitUntil(() -> slots(p).get(0).equals("Briket Arang Kelapa"));
    }

    private static procedursatu drag(procedursatu p, float y1, float y2) {
        p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y1, 0));
        p.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y2, 0));
        return p;
    }
}
