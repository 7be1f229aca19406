/*
 * Pages the producer and trader lists of the seeded backend, nine people per page, and searches
 * them. The producer search empties the slots at once, then reloads the same first page. The
 * trader search narrows the list to a single match, whose slot opens that person's profile.
 */
package com.eldaria.akadsalam;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PeopleListTest extends BrowseTest {

    @Test
    public void producerListPagesAndSearchReloads() {
        List<String> page1 = Arrays.asList("Budi Santoso", "Siti Rahma", "Agus Wijaya", "Dewi Lestari",
                "Rudi Hartono", "Wati Susanti", "Joko Prasetyo", "Nina Kartika", "Hadi Gunawan");
        List<String> page2 = Arrays.asList("Lina Marlina", "Yusuf Hakim");
        produsersearc p = Robolectric.buildActivity(produsersearc.class).setup().get();
        waitForSlots(p, page1);
        swipe(p, 600, 200);
        waitForSlots(p, page2);
        swipe(p, 200, 600);
        waitForSlots(p, page1);

        search(p, "Siti");
        // Read right after submitting, before any answer: the slots are already cleared.
        assertEquals(Collections.emptyList(), slots(p));
        waitForSlots(p, page1);
    }

    @Test
    public void traderListPagesAndSearchesByWords() {
        List<String> page1 = Arrays.asList("Andi Saputra", "Rina Wulandari", "Bayu Pratama", "Citra Ayu",
                "Doni Setiawan", "Eka Putri", "Fajar Nugroho", "Gita Permata", "Hendra Kusuma");
        trader t = Robolectric.buildActivity(trader.class).setup().get();
        waitForSlots(t, page1);
        swipe(t, 600, 200);
        waitForSlots(t, Arrays.asList("Indah Sari", "Kevin Halim"));
        swipe(t, 200, 600);
        waitForSlots(t, page1);
        // Paging forward again leaves the screen on page 2, so the search below starts from a
        // later offset.
        swipe(t, 600, 200);
        waitForSlots(t, Arrays.asList("Indah Sari", "Kevin Halim"));

        search(t, "Citra Ayu");            // from the first result, whatever the page
        waitForSlots(t, Collections.singletonList("Citra Ayu"));
        // With a single match, the first slot holds it and opens its profile.
        t.findViewById(R.id.imageView).performClick();
        assertProfile(opened(t, Main2Activity.class), "Citra Ayu", "citra@example.com", "08120016665",
                "Jl. Merdeka 15, Malang", "trader");
    }
}
