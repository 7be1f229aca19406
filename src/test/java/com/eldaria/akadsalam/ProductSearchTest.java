/*
 * Exercises the product search screen against the fourteen seeded products: paging by swipe, the
 * category spinner, toolbar search, and the cari method called directly. searchScreen opens the
 * screen and waits for page 1, so each test starts at offset zero with nine products shown. Each
 * category position returns one backend category, listed below with its products. The first and
 * last positions leave the list unfiltered.
 */
package com.eldaria.akadsalam;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ProductSearchTest extends BrowseTest {

    private Main5Activity searchScreen() {
        Main5Activity m = Robolectric.buildActivity(Main5Activity.class).setup().get();
        waitForSlots(m, PRODUCTS_PAGE1);
        return m;
    }

    @Test
    public void productSearchPagesFiltersAndSearches() {
        MainActivity home = home();
        // A fake menu item stands in for tapping the toolbar search, which starts the search
        // screen from home.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        Main5Activity m = opened(home, Main5Activity.class);
        waitForSlots(m, PRODUCTS_PAGE1);

        swipe(m, 600, 200);
        waitForSlots(m, PRODUCTS_PAGE2);
        swipe(m, 200, 600);
        waitForSlots(m, PRODUCTS_PAGE1);
        // Left on page 2 so the category below is seen to start again at its first result.
        swipe(m, 600, 200);
        waitForSlots(m, PRODUCTS_PAGE2);

        // a category and a search each start at their first result
        select((Spinner) m.findViewById(R.id.spinner), 6);
        waitForSlots(m, Arrays.asList("Beras Organik", "Madu Hutan", "Kopi Arabika Gayo"));
        select((Spinner) m.findViewById(R.id.spinner), 0);
        waitForSlots(m, PRODUCTS_PAGE1);
        // Back on page 2 again, so the search too must start from its first result.
        swipe(m, 600, 200);
        waitForSlots(m, PRODUCTS_PAGE2);

        search(m, "kopi");
        waitForSlots(m, Arrays.asList("Mesin Giling Kopi", "Kopi Arabika Gayo"));
    }

    @Test
    public void pagingStopsAtOffsetZeroAndAfterAShortPage() {
        Main5Activity m = searchScreen();
        // A 50 px move, so the slots are checked at once with no wait.
        swipe(m, 600, 550);            // under 100 px: no paging
        assertEquals(PRODUCTS_PAGE1, slots(m));
        swipe(m, 200, 600);            // back at offset 0: the first page again, offset stays 0
        waitForSlots(m, PRODUCTS_PAGE1);
        swipe(m, 600, 200);
        waitForSlots(m, PRODUCTS_PAGE2);
        // Page 2 fills five of the nine slots; a page shorter than nine ends the paging, so the
        // slots stay unchanged.
        swipe(m, 600, 200);            // page 2 is short: no further page
        assertEquals(PRODUCTS_PAGE2, slots(m));
        swipe(m, 200, 600);
        waitForSlots(m, PRODUCTS_PAGE1);
    }

    @Test
    public void eachCategoryReachesItsEndpoint() {
        Main5Activity m = searchScreen();
        Spinner spinner = m.findViewById(R.id.spinner);
        List<List<String>> expected = Arrays.asList(
                Arrays.asList("Mesin Giling Kopi", "Pompa Air Tangan"),                         // 1: kat 7
                Arrays.asList("Keripik Singkong", "Sambal Bawang"),                             // 2: kat 13
                Arrays.asList("Kemeja Batik", "Kerudung Katun", "Tas Anyaman Pandan"),          // 3: kat 14
                Arrays.asList("Bata Merah", "Genteng Tanah Liat"),                              // 4: kat 15
                Arrays.asList("Panel Surya Mini", "Briket Arang Kelapa"),                       // 5: kat 16
                Arrays.asList("Beras Organik", "Madu Hutan", "Kopi Arabika Gayo"),              // 6: kat 17
                PRODUCTS_PAGE1);                                                                // 7: Other, unfiltered
        // Positions 1 to 7 in order, each awaited; expected is indexed by pos - 1.
        for (int pos = 1; pos <= 7; pos++) {
            select(spinner, pos);
            waitForSlots(m, expected.get(pos - 1));
        }
        // Picking an earlier category after the unfiltered one shows its list again.
        select(spinner, 2);
        waitForSlots(m, expected.get(1));
        select(spinner, 0);                   // the first entry: unfiltered again
        waitForSlots(m, PRODUCTS_PAGE1);
    }

    @Test
    public void searchWordsAreSentWithSpacesAsPercent20() {
        Main5Activity m = searchScreen();
        // Called directly so the encoded query kept in carian can be read.
        m.cari("Kopi Arabika");
        // One space becomes %20; the words themselves are unchanged.
        assertEquals("Kopi%20Arabika", m.carian);
        waitForSlots(m, Collections.singletonList("Kopi Arabika Gayo"));
    }
}
