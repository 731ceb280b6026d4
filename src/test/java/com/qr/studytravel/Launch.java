package com.qr.studytravel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.qr.studytravel.base.ApplicationContext;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test suite): with the replacement server running,
 * starts the app's launcher activity as a phone's launcher does, starts each screen the app asks
 * for in turn (as the system would), lets the splash run, and prints the screen it reaches.
 * -Dlaunch.returning=true starts on a phone where the guide was finished on an earlier run.
 */
public class Launch extends AppTest {
    @Test
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("launch.returning")) ApplicationContext.getInstance().getSpTools().guide();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        for (Intent next; ; ) {
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            idleUntil(() -> false, 3000);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // the system's own screens, e.g. permissions
                System.out.println("System screen asked for: " + next.getAction());
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) break;
            activity = start(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        for (String text : texts(activity)) System.out.println("  " + text);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            for (String text : texts(dialog.getWindow().getDecorView())) System.out.println("  " + text);
        }
    }
}
