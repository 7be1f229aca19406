/*
 * Runs as a single JUnit test under native Robolectric graphics at a 360x640dp xhdpi size. The
 * backend is always stopped in the finally block, even when the screen fails to load. visibleText
 * walks the settled view tree to collect the text shown.
 */
package com.eldaria.akadsalam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: Robolectric is its host. Starts the backend replacement (stubs/backend), points the
 * JVM's HTTP proxy at it, launches MainActivity (or the screen named by -Dscreen=NAME), lets its loads
 * finish, prints the screen's visible text and saves its picture as target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start(new File(System.getProperty("backend.data")));
        // These JVM-wide proxy settings send every plain HttpURLConnection the activities open
        // through the local backend. They are set before the activity is built, so the first
        // request already goes there.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            String screen = System.getProperty("screen", "MainActivity");
            // The screen name is resolved inside this package, so -Dscreen=register starts the
            // login form. A class that is not an Activity fails here with ClassCastException.
            Class<? extends Activity> type =
                    Class.forName("com.eldaria.akadsalam." + screen).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Forty rounds of a 100 ms sleep plus 100 ms of main-looper idling give background
            // AsyncTasks about four seconds to finish and their posted results time to run.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            visibleText(root, text);
            System.out.println("=== " + screen + " ===\n" + text);
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            File png = new File(System.getProperty("start.out"), "screen-" + screen + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + png);
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree. Each non-empty TextView, including buttons and edit fields, which extend
     * it, adds one trimmed line.
     */
    private static void visibleText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText().toString().trim()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
