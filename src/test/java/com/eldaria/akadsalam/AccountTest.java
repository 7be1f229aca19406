/*
 * Robolectric tests that extend BackendTest and drive the account screens through MainActivity's
 * toolbar and drawer menus. They check toasts, started activities and the values SessionManager
 * stores. Each test builds a fresh MainActivity and reads the session through a new SessionManager
 * on the application context, so it sees what the activities wrote.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up, log out, member hubs, drawer. */
public class AccountTest extends BackendTest {

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The toolbar's menu as the user sees it. */
    private static Menu menu(Activity main) {
        // Waits until the toolbar menu has the login item before returning it, so callers never
        // act on a menu that is still empty.
        waitUntil(() -> ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.login) != null);
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
    }

    private static void tap(Activity main, int item) {
        menu(main).performIdentifierAction(item, 0);
    }

    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Taps Login, expects register to open, fills both fields and clicks the login button. It
     * returns the form so the caller can retype and resubmit, or wait for the form to finish.
     */
    private static register logIn(Activity main, String email, String pass) {
        tap(main, R.id.login);
        register login = opened(main, register.class);
        ((EditText) login.findViewById(R.id.edemail)).setText(email);
        ((EditText) login.findViewById(R.id.edpass)).setText(pass);
        login.findViewById(R.id.btnlogin).performClick();
        return login;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the launch after
     * the one checked before.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The member menu shows hello, the three hubs and logout, and hides login and register. The
     * logged-out menu is the exact opposite, so one flag checks both states.
     */
    private static void assertShown(Menu menu, boolean in) {
        for (int id : new int[]{R.id.hello, R.id.user, R.id.trader, R.id.producer, R.id.logout}) {
            assertEquals(in, menu.findItem(id).isVisible());
        }
        assertEquals(!in, menu.findItem(R.id.login).isVisible());
        assertEquals(!in, menu.findItem(R.id.register).isVisible());
    }

    @Test
    public void logInStoresTheSessionAndGreetsTheMember() {
        MainActivity main = home();
        // An empty password stops at the check in register.clickFram1, so the toast appears at
        // once and no request is sent.
        register login = logIn(main, "budi@example.com", "");
        assertEquals("input email and password", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.edpass)).setText("wrong");
        login.findViewById(R.id.btnlogin).performClick();
        // A wrong password gets a reply whose sukses is not "1", which shows this toast and leaves
        // the session's uid as the empty string.
        waitUntil(() -> "wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLoggedIn());
        assertEquals("", session().uid());

        ((EditText) login.findViewById(R.id.edpass)).setText("secret");
        login.findViewById(R.id.btnlogin).performClick();
        // The form finishes only after a successful login, because register.logIn calls finish
        // once the session is stored and MainActivity is started.
        waitUntil(login::isFinishing);
        SessionManager s = session();
        assertEquals("1", s.uid());
        assertEquals("Budi", s.ambil());
        assertEquals("Santoso", s.ambil2());
        assertEquals("budi@example.com", s.eem());
        assertEquals("Jl. Merdeka 1, Bandung", s.addr());
        assertEquals("08120001111", s.hp());
        assertEquals("budi.jpg", s.gb());
        assertEquals("1", s.sukses());

        // The MainActivity started by the login shows the member menu, with the greeting built
        // from the stored first name.
        Menu menu = menu(opened(login, MainActivity.class));
        assertShown(menu, true);
        assertEquals("hello...Budi", menu.findItem(R.id.hello).getTitle().toString());
    }

    @Test
    public void signUpStoresAMemberWhoCanThenLogIn() {
        MainActivity main = home();
        tap(main, R.id.register);
        Main4Activity signUp = opened(main, Main4Activity.class);
        ((EditText) signUp.findViewById(R.id.edname)).setText("Tari");
        ((EditText) signUp.findViewById(R.id.edname2)).setText("Lestari");
        ((EditText) signUp.findViewById(R.id.edemail)).setText("tari@example.com");
        ((EditText) signUp.findViewById(R.id.edpass)).setText("pw1");
        ((EditText) signUp.findViewById(R.id.edhp)).setText("0813");
        ((EditText) signUp.findViewById(R.id.edaddr)).setText("Jl. Baru 1");
        ((Spinner) signUp.findViewById(R.id.sptipe)).setSelection(1);
        // Selection 1 is "producer", so Main4Activity sends tipe "3". The form finishes only when
        // the reply code is not "0".
        signUp.findViewById(R.id.btnregister).performClick();
        waitUntil(signUp::isFinishing);
        assertEquals("register success, please login", ShadowToast.getTextOfLatestToast());

        register login = logIn(main, "tari@example.com", "pw1");
        waitUntil(login::isFinishing);
        // The new account logs in with the password just chosen, and the session holds the id and
        // details the backend returned for it.
        assertEquals("26", session().uid());
        assertEquals("Tari", session().ambil());
        assertEquals("Jl. Baru 1", session().addr());

        tap(main, R.id.register);
        Main4Activity again = opened(main, Main4Activity.class);
        ((EditText) again.findViewById(R.id.edemail)).setText("tari@example.com");
        again.findViewById(R.id.btnregister).performClick();
        waitUntil(() -> "email already registered".equals(ShadowToast.getTextOfLatestToast()));
        // A second sign-up with the same email gets code "0", so the form shows the duplicate
        // toast and stays open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void logOutClearsTheSession() {
        // The session is seeded before MainActivity is built, so its menu starts in the member
        // state.
        session().createLoginSession("1", "budi.jpg", "Budi", "budi@example.com", "1", "Santoso",
                "Jl. Merdeka 1, Bandung", "08120001111");
        MainActivity main = home();
        tap(main, R.id.logout);
        assertFalse(session().isLoggedIn());
        assertEquals("", session().uid());
        // peekNextStartedActivity leaves the intent queued for the opened call below. The
        // CLEAR_TOP flag is checked on the relaunch of MainActivity that logout starts.
        assertTrue((shadowOf(main).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertShown(menu(opened(main, MainActivity.class)), false);
    }

    @Test
    public void memberHubsOpenTheirScreens() {
        MainActivity main = home();
        tap(main, R.id.user);
        tap(main, R.id.trader);
        // While logged out, both hub items only show a login prompt and start nothing, so exactly
        // two toasts exist and no intent is queued.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Login....please", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        session().createLoginSession("1", "budi.jpg", "Budi", "budi@example.com", "1", "Santoso",
                "Jl. Merdeka 1, Bandung", "08120001111");
        tap(main, R.id.user);
        user hub = opened(main, user.class);
        hub.findViewById(R.id.btnrequest).performClick();
        assertEquals(requestproduk.class.getName(), next(hub));
        hub.findViewById(R.id.btnorder).performClick();
        assertEquals(placeorder.class.getName(), next(hub));

        tap(main, R.id.producer);
        proceduro producer = opened(main, proceduro.class);
        int[] buttons = {R.id.btnproduct, R.id.btnrequestin, R.id.btnorderin, R.id.btninvite};
        Class<?>[] screens = {procedursatu.class, receiverequest.class, receiveorder.class, invitefromtrade.class};
        // Buttons and screens are paired by index, so each button must open the activity at the
        // same position.
        for (int i = 0; i < buttons.length; i++) {
            producer.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(producer));
        }

        tap(main, R.id.trader);
        tradero trader = opened(main, tradero.class);
        trader.findViewById(R.id.btnrequestin).performClick();
        assertEquals(receiverequest_trader.class.getName(), next(trader));
        trader.findViewById(R.id.btninvitesent).performClick();
        assertEquals(inviteshow.class.getName(), next(trader));

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.navigation3c, 0);
        // The drawer's navigation3c item opens comuniti, whose btninbox and btnsent buttons start
        // inbox and kirim.
        comuniti community = opened(main, comuniti.class);
        community.findViewById(R.id.btninbox).performClick();
        assertEquals(inbox.class.getName(), next(community));
        community.findViewById(R.id.btnsent).performClick();
        assertEquals(kirim.class.getName(), next(community));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = home();
        Menu drawer = ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
        int[] items = {R.id.navigation1, R.id.navigation2, R.id.navigation3, R.id.navigation3c};
        // Items and expected screens are paired by index, and navigation1 relaunches MainActivity
        // itself.
        Class<?>[] screens = {MainActivity.class, produsersearc.class, trader.class, comuniti.class};
        for (int i = 0; i < items.length; i++) {
            drawer.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next(main));
        }
        // navigation4 and navigation5 only show toasts. The final null check shows that neither
        // queued an activity after the four earlier launches were consumed.
        drawer.performIdentifierAction(R.id.navigation4, 0);
        assertEquals("Setting telah dipilih", ShadowToast.getTextOfLatestToast());
        drawer.performIdentifierAction(R.id.navigation5, 0);
        assertEquals("About telah dipilih", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
