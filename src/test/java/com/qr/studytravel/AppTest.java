package com.qr.studytravel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Base of the job tests: the replacement server in-process, the JVM proxy pointed at it, its certificate trusted. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() throws IOException {
        int port = ReplacementServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        System.setProperty("javax.net.ssl.trustStore", ReplacementServer.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "replacement");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @AfterClass
    public static void stopServer() {
        ReplacementServer.stop();
    }

    /**
     * Removes the test's windows. A thread the app started goes on after the test (an SMS code's
     * countdown ticks for a minute); its ticks would otherwise lay out this test's windows while
     * the next test is still being set up.
     */
    @After
    public void removeWindows() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) WindowManagerGlobal.getInstance().removeView(v, true);
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent i) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, with real time passing for the worker threads, until ok or 10 s (or millis). */
    public static boolean idleUntil(BooleanSupplier ok) {
        return idleUntil(ok, 10000);
    }

    public static boolean idleUntil(BooleanSupplier ok, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (ok.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return ok.getAsBoolean();
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
