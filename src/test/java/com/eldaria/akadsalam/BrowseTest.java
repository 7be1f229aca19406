/*
 * Helpers for tests of the paged list screens: they read the nine slot text views, fake vertical
 * swipes on the list, pick spinner entries, submit toolbar searches and tap buttons by their
 * label. The backend seeds fourteen products, nine on the first page and five on the second, and
 * the list helpers compare slots in slot order. home waits on the first product text instead of a
 * dialog. The assert helpers compare all fields of a profile or product screen as one list, so a
 * failure shows every field at once.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the browsing tests share: the nine-slot lists, swipes, the toolbar search, the home screen. */
public abstract class BrowseTest extends BackendTest {
    static final List<String> PRODUCTS_PAGE1 = Arrays.asList("Mesin Giling Kopi", "Pompa Air Tangan",
            "Keripik Singkong", "Sambal Bawang", "Kemeja Batik", "Kerudung Katun", "Bata Merah",
            "Genteng Tanah Liat", "Panel Surya Mini");
    static final List<String> PRODUCTS_PAGE2 = Arrays.asList("Briket Arang Kelapa", "Beras Organik",
            "Madu Hutan", "Kopi Arabika Gayo", "Tas Anyaman Pandan");

    /** The texts the nine slots show, blanks left out. */
    static List<String> slots(Activity a) {
        // Collects the slot texts in slot order, so blanks may sit anywhere without shifting the
        // comparison.
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.teka, R.id.tekb, R.id.tekc, R.id.tekd, R.id.teke, R.id.tekf, R.id.tekg,
                R.id.tekh, R.id.teki}) {
            // Trimming makes a whitespace-only slot count as blank.
            String t = ((TextView) a.findViewById(id)).getText().toString().trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    static void waitForSlots(Activity a, List<String> expected) {
        try {
            // Polls until the slots match; on timeout the equality assertion replaces the generic
            // failure with the expected and actual lists.
            waitUntil(() -> slots(a).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, slots(a));
        }
    }

    /** A finger moved on the list from y1 to y2, as the ScrollView's touch listener sees it. */
    static void swipe(Activity a, float y1, float y2) {
        View list = a.findViewById(R.id.scrollView1);
        View.OnTouchListener touch = shadowOf(list).getOnTouchListener();
        // The listener gets only these two events, 100 ms apart at the same x; swipe(a, 600, 200)
        // moves 400 px up, which the list tests use to reach the next page, and 200 to 600 goes
        // back.
        touch.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y1, 0));
        touch.onTouch(list, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, y2, 0));
    }

    /** Picks a spinner entry; Android reports it once, from the looper (Robolectric's setSelection(int) reports twice). */
    static void select(Spinner spinner, int position) {
        // The false argument asks for no animation.
        spinner.setSelection(position, false);
        // Idling runs the posted selection callback, so the listener has fired before the caller
        // checks the slots.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the words into the toolbar's SearchView and submits them. */
    static void search(Activity a, String words) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(words, true);
    }

    /** Taps the view that shows the given text (buttons without an id). */
    static void tap(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case; the first
        // match is clicked, and no match throws.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** The home screen once kon.php's answer fills it. */
    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first product slot's text becomes non-empty once the home load is shown, so that is
        // what the wait checks.
        waitUntil(() -> text(home, R.id.textview2t).length() > 0);
        return home;
    }

    static void assertProfile(Main2Activity p, String name, String email, String hp, String addr, String role) {
        // Compared as one list so a mismatch shows every field at once.
        assertEquals(Arrays.asList(name, email, hp, addr, role), Arrays.asList(text(p, R.id.tekf2B),
                text(p, R.id.tekf3B), text(p, R.id.hp), text(p, R.id.alamat), text(p, R.id.status)));
    }

    static void assertProduct(produkdetail d, String title, String price, String capacity, String owner) {
        assertEquals(Arrays.asList(title, price, capacity, owner), Arrays.asList(text(d, R.id.judul),
                text(d, R.id.harga), text(d, R.id.kapasitas), text(d, R.id.pemilik)));
    }
}
