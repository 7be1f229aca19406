/*
 * Drives the messaging and trading screens against the seeded backend, each under a session that
 * as sets for one seed member with a fixed uid. open waits for each screen's progress dialog. An
 * action's result is read from its toast, from the screen finishing, or from the screen reopened
 * and loaded again. Several tests change backend data by accepting, rejecting or creating records,
 * then reopen the screen to see the new state. The failure test stops the backend only after the
 * screens have loaded, so each action's request fails.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, invitations, orders and contracts, requests; each screen behind a seed member's session. */
public class TradeTest extends BackendTest {

    /**
     * Picture and email come from the lowercased first name, the id from uid, and the phone from
     * uid × 1111 zero-padded to seven digits after 0812; uid 12 gives 0013332.
     */
    private static void as(String name, String name2, int uid) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("1", name.toLowerCase() + ".jpg", name,
                name.toLowerCase() + "@example.com", String.valueOf(uid), name2, "Jl. Merdeka " + uid + ", Bandung",
                String.format("0812%07d", uid * 1111));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void inboxAndSentShowTheMessagesAndOpenThem() {
        as("Budi", "Santoso", 1);
        inbox in = open(inbox.class);
        assertEquals("Andi Saputra", text(in, R.id.textview3));
        assertEquals("Pesanan beras", text(in, R.id.textview32));
        assertEquals("Maya Anggraini", text(in, R.id.textview3a));
        assertEquals("Pameran UMKM", text(in, R.id.textview4b));
        // open already waited for the texts; the sender picture loads later and is awaited on its
        // own.
        waitUntil(() -> ((android.widget.ImageView) in.findViewById(R.id.imageView)).getDrawable() != null);
        // Tapping the first message's text opens its detail screen.
        click(in, R.id.textview33);
        inboxdetail d = opened(in, inboxdetail.class);
        assertEquals("Pesanan beras", text(d, R.id.subjek));
        assertEquals("Andi Saputra", text(d, R.id.namaf));
        assertEquals("Apakah stok beras organik masih ada?", text(d, R.id.konten));

        kirim sent = open(kirim.class);
        assertEquals("Andi Saputra", text(sent, R.id.textview3));
        assertEquals("Re: Keripik singkong", text(sent, R.id.textview3b));
        // The sent list has fewer messages than slots; an unused slot stays empty.
        assertEquals("", text(sent, R.id.textview4a));
        click(sent, R.id.textview3a);
        d = opened(sent, inboxdetail.class);
        assertEquals("Re: Keripik singkong", text(d, R.id.subjek));
        assertEquals("Maya Anggraini", text(d, R.id.namaf));
        assertEquals("Siap, pesanan bisa dikirim minggu depan.", text(d, R.id.konten));
    }

    @Test
    public void invitationsSentShowPendingOrAccepted() {
        as("Andi", "Saputra", 12);
        inviteshow a = open(inviteshow.class);
        // Each invitation is one text, one field per line; a blank line comes before the status.
        assertEquals("Budi Santoso\nKeripik Singkong\n200 pack\n2024-07-01\n3000000\n\nPending\n", text(a, R.id.textview32));
        assertTrue(text(a, R.id.textview3b).startsWith("Budi Santoso\nBeras Organik\n"));
        assertTrue(text(a, R.id.textview3b).endsWith("Accepted\n"));
        assertTrue(text(a, R.id.textview4b).startsWith("Siti Rahma\nMadu Hutan\n"));
        // An unused slot stays empty.
        assertEquals("", text(a, R.id.textview5c));
    }

    @Test
    public void invitationsReceivedAcceptAndReject() {
        as("Budi", "Santoso", 1);
        invitefromtrade a = open(invitefromtrade.class);
        // Received invitations carry no status line; a pending one gets Accept and Reject buttons,
        // an accepted one its label.
        assertEquals("Andi Saputra\nKeripik Singkong\n200 pack\n2024-07-01\n3000000\n\n", text(a, R.id.textview32));
        assertEquals("Accept", text(a, R.id.but1b));
        assertEquals("Reject", text(a, R.id.but1c));
        assertEquals("Accepted", text(a, R.id.but2b));
        assertTrue(text(a, R.id.textview4b).startsWith("Rina Wulandari\nKemeja Batik\n"));
        // Reject shows only a toast; accepting the third one sends a request, so its dialog is
        // awaited before the toast is read.
        click(a, R.id.but1c);
        assertEquals("batal", ShadowToast.getTextOfLatestToast());
        click(a, R.id.but3b);
        loaded(a);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        // Reopened from the backend, the first invitation is still pending, while the third now
        // reads Accepted and its reject button is blank.
        a = open(invitefromtrade.class);
        assertEquals("Accept", text(a, R.id.but1b));
        assertEquals("Accepted", text(a, R.id.but3b));
        assertEquals("", text(a, R.id.but3c));
    }

    @Test
    public void myOrdersShowTheirStatus() {
        as("Maya", "Anggraini", 23);
        placeorder a = open(placeorder.class);
        // Order lines: seller, product, amount, date, price, a blank line, then the status.
        assertEquals("Budi\nKeripik Singkong\n100 pack\n2024-07-05\n1500000\n\nRequest\n", text(a, R.id.textview32));
        assertTrue(text(a, R.id.textview3b).startsWith("Siti\nMadu Hutan\n"));
        assertTrue(text(a, R.id.textview3b).endsWith("rejected\n"));
        assertTrue(text(a, R.id.textview2c).endsWith("accepted\n"));
        assertEquals("", text(a, R.id.textview3b2));
    }

    @Test
    public void ordersReceivedMakeViewAndRejectContracts() {
        as("Budi", "Santoso", 1);
        receiveorder a = open(receiveorder.class);
        // but2 is the first order's create-contract action.
        click(a, R.id.but2);
        buatkontrak k = opened(a, buatkontrak.class);
        assertEquals("EXAMPLESHOP CONTRACT NO.201", text(k, R.id.dua));
        assertEquals("Keripik Singkong", text(k, R.id.pronama));
        assertEquals("Maya Anggraini", text(k, R.id.beli2));
        // Without a date the screen refuses with a toast; the date picker then fills the shipping
        // date.
        click(k, R.id.buat);
        assertEquals("input tanggal", ShadowToast.getTextOfLatestToast());
        click(k, R.id.bt_datepicker);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 8 is shown as 09 in the field.
        picker.updateDate(2024, 8, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(k, R.id.tgkirim).equals("2024-09-15"));
        click(k, R.id.buat);
        // Creating sends a request, so its dialog is awaited before the toast is read.
        loaded(k);
        assertEquals("created success", ShadowToast.getTextOfLatestToast());

        a = open(receiveorder.class);
        // Reopened, the first order's button reports that the contract exists.
        assertEquals("contract created", text(a, R.id.but2));
        click(a, R.id.but12);
        // The view screen loads its contract itself, hence the extra wait.
        kontrakview v = loaded(opened(a, kontrakview.class));
        assertEquals("2024-09-01", text(v, R.id.tgkirim));
        assertEquals("TRADEHUB CONTRACT NO.204", text(v, R.id.dua));

        // Rejecting finishes this screen and starts a fresh one, which loads the changed status.
        click(a, R.id.but6);
        loaded(a);
        assertEquals("Rejected success..", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        a = loaded(opened(a, receiveorder.class));
        assertEquals("Rejected", text(a, R.id.but5));
        assertTrue(text(a, R.id.textview3b).endsWith("rejected\n"));
    }

    @Test
    public void requestsReceivedAreAccepted() {
        as("Budi", "Santoso", 1);
        // Run under two sessions: the producer's request screen and the trader's, each expecting
        // the buyer's first request to end with its own lines.
        accepts(receiverequest.class, "\nKeripik Pedas\n100 pack\n2024-07-10\n1200000\n");
        as("Andi", "Saputra", 12);
        accepts(receiverequest_trader.class, "\nMinyak Kelapa\n50 liter\n2024-07-30\n1750000\n");
    }

    private void accepts(Class<? extends Activity> screen, String first) {
        Activity a = open(screen);
        // The first request starts with the buyer's name and ends with the given lines.
        assertTrue(text(a, R.id.textview32).startsWith("Maya") && text(a, R.id.textview32).endsWith(first));
        assertEquals("ACCEPT", text(a, R.id.but2));
        assertEquals("REJECT", text(a, R.id.but3));
        assertEquals("ACCEPTED", text(a, R.id.but5));
        click(a, R.id.but2);
        loaded(a);
        assertEquals("sukses", ShadowToast.getTextOfLatestToast());
        // A freshly opened screen shows the first request accepted.
        assertEquals("ACCEPTED", text(open(screen), R.id.but2));
    }

    @Test
    public void myRequestsListDeleteAddAndSend() {
        as("Maya", "Anggraini", 23);
        requestproduk a = open(requestproduk.class);
        // The member's own requests have no name line.
        assertEquals("Keripik Pedas\n100 pack\n2024-07-10\n1200000\n", text(a, R.id.textview32));
        assertEquals("Minyak Kelapa\n50 liter\n2024-07-30\n1750000\n", text(a, R.id.textview3b));
        assertTrue(text(a, R.id.textview4b).startsWith("Kain Tenun\n5 pcs\n"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button3z).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button1q).getVisibility());
        // On the first request, button1x and button2x start the producer and trader screens; the
        // producer one shows the request's id.
        click(a, R.id.button1x);
        assertEquals("Request 401", text(opened(a, produserkusus.class), R.id.reqid));
        click(a, R.id.button2x);
        opened(a, traderkusus.class);

        ((ViewGroup) a.findViewById(R.id.toolbar).getParent()).getChildAt(1).performClick();
        // The add control is reached by position, as the second child of the toolbar's parent, and
        // starts the form opened here.
        requestproduk2 n = opened(a, requestproduk2.class);
        ((TextView) n.findViewById(R.id.ednmpro)).setText("Gula Semut");
        ((TextView) n.findViewById(R.id.edjml)).setText("25 kg");
        ((TextView) n.findViewById(R.id.edekpeted)).setText("2024-10-01");
        ((TextView) n.findViewById(R.id.edhrg)).setText("900000");
        // Saving finishes the form and starts the list again, whose reload puts the new request in
        // the fifth slot.
        click(n, R.id.btnsave);
        waitUntil(n::isFinishing);
        a = loaded(opened(n, requestproduk.class));
        assertEquals("Gula Semut\n25 kg\n2024-10-01\n900000\n", text(a, R.id.textview5c));

        // After button3z the reloaded list holds one request fewer, so the new one moves from the
        // fifth slot to the fourth.
        click(a, R.id.button3z);
        loaded(a);
        assertTrue(a.isFinishing());
        a = loaded(opened(a, requestproduk.class));
        assertEquals("Gula Semut\n25 kg\n2024-10-01\n900000\n", text(a, R.id.textview4b));
        assertEquals("", text(a, R.id.textview5c));
        assertEquals(View.GONE, a.findViewById(R.id.button1q).getVisibility());
    }

    /** With the backend gone, lists stay empty and no action claims success or reloads its screen. */
    @Test
    public void failedDownloadsCrashNothingAndClaimNoSuccess() {
        // Every screen loads its data while the backend still runs, so each has something to act
        // on; the contract date is picked here too.
        as("Maya", "Anggraini", 23);
        requestproduk mine = open(requestproduk.class);
        as("Andi", "Saputra", 12);
        Activity forTrader = open(receiverequest_trader.class);
        as("Budi", "Santoso", 1);
        Activity requests = open(receiverequest.class);
        Activity invitations = open(invitefromtrade.class);
        receiveorder orders = open(receiveorder.class);
        click(orders, R.id.but2);
        buatkontrak k = opened(orders, buatkontrak.class);
        click(k, R.id.bt_datepicker);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // From here on every request fails.
        backend.stop();
        // Lists opened with no backend must not crash.
        for (Class<? extends Activity> list : Arrays.asList(inbox.class, invitefromtrade.class, receiveorder.class,
                receiverequest.class, receiverequest_trader.class)) {
            open(list);
        }
        // Each action runs after its screen's dialog has closed, and loaded waits for the failed
        // request to end.
        click(mine, R.id.button3x);
        click(loaded(forTrader), R.id.but2);
        click(loaded(requests), R.id.but2);
        click(loaded(invitations), R.id.but1b);
        click(loaded(orders), R.id.but6);
        click(loaded(k), R.id.buat);
        loaded(k);
        // No action showed a toast, including the success toasts asserted in other tests.
        assertNull(ShadowToast.getLatestToast());
        // Neither screen finished, so neither restarted itself to reload.
        assertFalse(mine.isFinishing() || orders.isFinishing());
    }

    /** receiveorder: no contract (9999) -> create or reject; created (1/0) -> no action; signed (1/1) -> view. */
    @Test
    public void receiveorderActsByContractState() {
        as("Budi", "Santoso", 1);
        // The three orders' labels: the first can be created or rejected, the second only shows it
        // was created, the third offers view.
        receiveorder a = open(receiveorder.class);
        assertEquals("created contract", text(a, R.id.but5));
        assertEquals("reject", text(a, R.id.but6));
        assertEquals("contract created", text(a, R.id.but8));
        assertEquals("", text(a, R.id.but9));
        assertEquals("contract signed", text(a, R.id.but11));
        assertEquals("view", text(a, R.id.but12));
        assertTrue(text(a, R.id.textview32).endsWith("Request\n"));
        assertTrue(text(a, R.id.textview4b).endsWith("accepted\n"));
        // Labels with no action, including an empty one, must start no screen.
        click(a, R.id.but8);
        click(a, R.id.but9);
        click(a, R.id.but11);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
