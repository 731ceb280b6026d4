package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qr.studytravel.ui.FirstActivity;
import com.qr.studytravel.ui.GuideActivity;
import com.qr.studytravel.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class StartTest extends AppTest {
    /** J01: the splash waits 2 s, then opens the guide on the first run. */
    @Test
    public void J01_splashOpensGuideOnFirstRun() {
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(!c.get().isFinishing());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    /** J02: the main shell opens on the home tab with the five tabs of its bar. */
    @Test
    public void J02_mainShellShowsHome() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> texts(c.get()).contains("古生物探秘五日营")));
        assertTrue(texts(c.get()).containsAll(java.util.Arrays.asList("首页", "课程", "圈子", "基地", "我的")));
    }
}
