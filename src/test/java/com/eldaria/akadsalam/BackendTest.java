/*
 * Starts a local backend before every test from the directory named by the backend.data system
 * property, and stops it after. It points the JVM's HTTP proxy at that backend, so every
 * plain-HTTP request the app makes reaches it whatever host the request names. Subclasses drive
 * screens through Robolectric. open builds a screen and waits for its progress dialog to close,
 * and opened follows the intent a screen last started. waitUntil is the polling loop both rely on.
 * Each test gets its own instance in the protected field, and a test may stop it early to make
 * later loads fail.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend replacement, reached as the app's start reaches it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    /**
     * Set anew by startBackend for every test; a test may call stop on it itself so that requests
     * made afterwards fail.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(new File(System.getProperty("backend.data")));
        // Requests go through the proxy on the loopback address at the backend's port, so the
        // app's own request code runs unchanged.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Lets background loads and the main looper run until the condition holds. The clock moves on too,
     * since Picasso delivers its images after a delay.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time; the looper's clock moves separately, 100 ms per round.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which waitForSlots catches so it can report the
                // slots it actually found.
                fail("timed out waiting");
            }
            // The short real sleep gives background download threads time to run between looper
            // rounds.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a screen and waits for its list to load. */
    protected static <T extends Activity> T open(Class<T> type) {
        return loaded(Robolectric.buildActivity(type).setup().get());
    }

    /** Waits until the screen's last download (its progress dialog) has ended. */
    protected static <T extends Activity> T loaded(T a) {
        // Any dialog counts, so the screen must show a progress dialog while it loads; while no
        // dialog exists yet, the loop keeps waiting.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen that the given one started last, opened as Android would open it. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // An implicit intent names no component, so it is resolved as the package manager would
        // resolve it to get a class name to compare.
        if (intent.getComponent() == null) {
            intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).activityInfo.getComponentName());
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
