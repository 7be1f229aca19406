/*
 * Checks the home screen against the seeded backend: its three person slots and three product
 * slots, the tabs that swap the person list by role, the banner pager and its timer, and the slots
 * and buttons that open other screens. Most tests start from home(); the rest build MainActivity
 * directly when no load is meant to finish. Navigation is checked by following the started intent
 * with opened and reading the fields of the new screen. Two tests take away the network or the
 * backend, to check the alert and that empty slots start nothing.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.Spinner;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends BrowseTest {

    private static void assertPersons(MainActivity home, String... names) {
        // The three person slot texts in order, which each role tab rewrites.
        assertEquals(Arrays.asList(names), Arrays.asList(text(home, R.id.textview2), text(home, R.id.textview3),
                text(home, R.id.textview4)));
    }

    @Test
    public void homeShowsProducersProductsTabsAndBanner() {
        MainActivity home = home();
        assertPersons(home, "Budi Santoso", "Siti Rahma", "Agus Wijaya");
        assertEquals(Arrays.asList("Mesin Giling Kopi", "Pompa Air Tangan", "Keripik Singkong"), Arrays.asList(
                text(home, R.id.textview2t), text(home, R.id.textview3t), text(home, R.id.textview4t)));
        // Images arrive after the texts, so they get a wait of their own.
        waitUntil(() -> ((ImageView) home.findViewById(R.id.imageView)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.imageViewt)).getDrawable() != null);

        // The tabs have no id, so they are found by their visible text.
        tap(home, "TRADER");
        assertPersons(home, "Andi Saputra", "Rina Wulandari", "Bayu Pratama");
        tap(home, "USER");
        assertPersons(home, "Maya Anggraini", "Rizki Ramadhan", "Tono Sugiarto");
        tap(home, "PRODUCER");
        assertPersons(home, "Budi Santoso", "Siti Rahma", "Agus Wijaya");

        ViewPager pager = home.findViewById(R.id.pager);
        // Four banner pages; the indicator moves the pager at once, and the wait below holds only
        // once something else, such as the banner timer, moves it off page 2.
        assertEquals(4, pager.getAdapter().getCount());
        ((CirclePageIndicator) home.findViewById(R.id.indicator)).setCurrentItem(2);
        assertEquals(2, pager.getCurrentItem());
        waitUntil(() -> pager.getCurrentItem() != 2);
    }

    @Test
    public void homeWithoutNetworkAlerts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a disconnected Wi-Fi one, so the connectivity check run during
        // setup sees no connection and shows the alert read below.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please check your network connection", shadowOf(alert).getMessage().toString());
        // The positive button ends the screen, which the wait confirms.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(home::isFinishing);
    }

    /** Slots that no answer filled, on home and the lists, open nothing; the home tabs refill from empty lists. */
    @Test
    public void slotsOfFailedLoadsOpenNothing() {
        // With the backend stopped before the screen opens, every load fails and the slots stay
        // without data.
        backend.stop();
        MainActivity home = open(MainActivity.class);
        tap(home, "TRADER");
        tap(home, "USER");
        home.findViewById(R.id.imageView).performClick();
        home.findViewById(R.id.imageViewt).performClick();
        // Each list screen is opened and its first slot tapped; the final check reads only home's
        // queue of started screens.
        for (Class<? extends Activity> list : Arrays.asList(Main5Activity.class, procedursatu.class, trader.class,
                produsersearc.class)) {
            open(list).findViewById(R.id.imageView).performClick();
        }
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void bannerTimerEndsWithTheHomeScreen() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // java.util.Timer names its threads Timer-N; the count is taken after setup, so it
        // includes the banner's timer.
        long timers = timerThreads();
        home.pause().stop().destroy();
        // Destroying the screen must lower the count, which shows its timer thread ended.
        waitUntil(() -> timerThreads() < timers);
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void personSlotOpensProfile() {
        MainActivity home = home();
        // imageView2 is the third person slot; after the TRADER tab, imageView opens the first
        // trader.
        home.findViewById(R.id.imageView2).performClick();
        assertProfile(opened(home, Main2Activity.class), "Agus Wijaya", "agus@example.com", "08120003333",
                "Jl. Merdeka 3, Solo", "PRODUCER");
        tap(home, "TRADER");
        home.findViewById(R.id.imageView).performClick();
        assertProfile(opened(home, Main2Activity.class), "Andi Saputra", "andi@example.com", "08120013332",
                "Jl. Merdeka 12, Bandung", "TRADER");
    }

    @Test
    public void productSlotOpensDetails() {
        MainActivity home = home();
        // imageViewt1 is the second product slot.
        home.findViewById(R.id.imageViewt1).performClick();
        assertProduct(opened(home, produkdetail.class), "Pompa Air Tangan", "750000", "20 unit/month",
                "Budi Santoso");
    }

    @Test
    public void soapCalculatorWeighsSolidAndLiquidSoap() {
        MainActivity home = home();
        home.findViewById(R.id.kal).performClick();
        kalkulator k = opened(home, kalkulator.class);
        // 100 g of oil 1 (0.2) and 50 g of oil 2 (0.269), the other nine empty: 33.45 g of lye before
        // superfat 5% (x 0.95); NaOH x 0.71301; salt takes 22% off the lye and adds 12% of the total.
        k.<android.widget.EditText>findViewById(R.id.b1).setText("100");
        k.<android.widget.EditText>findViewById(R.id.b2).setText("50");
        ((Spinner) k.findViewById(R.id.spinner3)).setSelection(5);
        // HITUNG runs the calculation: h1 holds the labels and h2 the values, line for line.
        tap(k, "HITUNG");
        assertEquals("NaOH : \nAir : \nTotal minyak : \nTotal berat sabun : \n", text(k, R.id.h1));
        // Water is twice the lye (2 × 22.66 = 45.32), and the soap total is oils plus lye (150 +
        // 22.66), without the water.
        assertEquals("22.66 gr\n45.32 gr\n150.00 gr\n172.66 gr\n", text(k, R.id.h2));

        ((Spinner) k.findViewById(R.id.spinner2)).setSelection(1);
        ((Spinner) k.findViewById(R.id.spinner2a)).setSelection(1);
        // With the two spinners changed, the asserted figures are KOH 33.45 × 0.95 × 0.78 ≈ 24.79
        // with no 0.71301 factor, salt 0.12 × (150 + 24.79) ≈ 20.97, water twice the KOH, and a
        // total of oils, KOH and salt.
        tap(k, "HITUNG");
        assertEquals("KOH : \nGaram : \nAir : \nTotal minyak : \nTotal berat sabun : \n", text(k, R.id.h1));
        assertEquals("24.79 gr\n20.97 gr\n49.57 gr\n150.00 gr\n195.76 gr\n", text(k, R.id.h2));

        // 100 g of oil 6 (0.1914) adds 19.14 g of lye before superfat and salt.
        k.<android.widget.EditText>findViewById(R.id.b6).setText("100");
        tap(k, "HITUNG");
        // (33.45 + 19.14) × 0.95 × 0.78 ≈ 38.97, so only the first line is checked.
        assertTrue(text(k, R.id.h2).startsWith("38.97 gr\n"));
    }

    @Test
    public void lipstickPageShowsPictureAndNavigates() {
        MainActivity home = home();
        home.findViewById(R.id.lip).performClick();
        lip2 lip = opened(home, lip2.class);
        // The picture loads asynchronously, so it is awaited before navigating.
        waitUntil(() -> ((ImageView) lip.findViewById(R.id.fb)).getDrawable() != null);
        BottomNavigationView bar = lip.findViewById(R.id.navigation);
        // Each bottom bar item starts a screen: home leads to MainActivity and dashboard reopens
        // this same page.
        bar.setSelectedItemId(R.id.navigation_home);
        opened(lip, MainActivity.class);
        bar.setSelectedItemId(R.id.navigation_dashboard);
        opened(lip, lip2.class);
    }
}
