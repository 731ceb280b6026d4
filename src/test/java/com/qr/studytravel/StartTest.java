/*
 * Checks the app's start path and main shell: splash, guide, permissions, the five tabs, the
 * agreement dialog and the home tab filled from the server. Each test builds activities itself
 * with Robolectric and checks the intents they record, so the next screen is built separately from
 * the one that asked for it. splash measures its delay against the looper's clock, and home waits
 * until the home requests have answered, the state the other tests start from. Stored flags (guide
 * done, first run, login) carry over between activities built in one test, which the repeated
 * splash and home calls rely on.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.ui.FirstActivity;
import com.qr.studytravel.ui.GuideActivity;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.base.BaseDetailsActivity;
import com.qr.studytravel.ui.camp.CampListActivity;
import com.qr.studytravel.ui.city.CityChoiceActivity;
import com.qr.studytravel.ui.course.details.CourseDetailsActivity;
import com.qr.studytravel.ui.index.base.BaseListFragment;
import com.qr.studytravel.ui.index.course.CourseListActivity;
import com.qr.studytravel.ui.index.course.CourseListFragment;
import com.qr.studytravel.ui.index.home.HomeFragment;
import com.qr.studytravel.ui.mechanism.MechanismListActivity;
import com.qr.studytravel.utils.AppSP;
import com.qr.studytravel.webview.CommonFindWebViewFragment;
import com.qr.studytravel.webview.CommonWebView;
import com.qr.studytravel.webview.PWebActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class StartTest extends AppTest {
    /** Runs the splash past its 2 s and returns the screen it opened; the splash has finished. */
    static Intent splash() {
        // Time spent in setup is subtracted, so the first idle stops 1.9 s after the splash began,
        // just short of its 2 s delay; the following 200 ms must then pass it and finish the
        // splash.
        long start = SystemClock.uptimeMillis();
        ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
        ShadowLooper.idleMainLooper(start + 1900 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        assertFalse(c.get().isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(c.get().isFinishing());
        // Read from the splash itself, not from the application, so only a start made by the
        // splash counts.
        return Shadows.shadowOf(c.get()).getNextStartedActivity();
    }

    static void assertOpens(Activity from, Class<?> cls) {
        // If nothing was started, i is null and the check fails with a NullPointerException.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** The home tab once its four requests have answered. */
    static MainActivity home() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner<?, ?> banner = m.findViewById(R.id.banner);
        // Waits for banner pages and for one course name and one base name from the server, so the
        // home requests have answered before any test looks at the screen.
        assertTrue(idleUntil(() -> banner.getRealCount() > 0 && texts(m).containsAll(Arrays.asList("古生物探秘五日营", "北京自然博物研学基地"))));
        return m;
    }

    /** J01: the splash opens the three-page guide on the first run; skip on the last page opens
     *  the main shell and is remembered, so the next start goes from the splash to the main shell. */
    @Test
    public void J01_startAndGuide() {
        Intent next = splash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide is built with the splash's own intent, as the system would start it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager2 pages = guide.findViewById(R.id.viewPager2);
        View skip = guide.findViewById(R.id.tvJump);
        assertEquals(3, pages.getAdapter().getItemCount());
        // Skip shows only on the last page: gone on index 1, visible on index 2 of the three.
        pages.setCurrentItem(1);
        assertEquals(View.GONE, skip.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertOpens(guide, MainActivity.class);
        assertTrue(guide.isFinishing());
        assertTrue(ApplicationContext.getInstance().getSpTools().ifGuide());
        // A second splash run sees the stored guide flag and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    /** J01: each guide asks for the permissions it lacks itself, and a toast names the one denied before. */
    @Test
    public void J01_guideAsksForPermissions() {
        // A first guide is built so the permissions have been asked for once; the rationale flag
        // then marks the microphone as denied before, and the second guide names it in a toast
        // while still requesting what it lacks.
        Robolectric.buildActivity(GuideActivity.class).setup();
        Shadows.shadowOf(ApplicationContext.getInstance().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("智慧研学需要您授权开启麦克风权限！"));
        assertNotNull(Shadows.shadowOf(guide).getLastRequestedPermission());
    }

    /** J02: home first with the asset page table loaded; the five tabs switch, the mine tab asks a
     *  logged-out user to log in, and two back presses leave the app. */
    @Test
    public void J02_mainShellTabs() {
        MainActivity m = home();
        assertTrue(texts(m).containsAll(Arrays.asList("首页", "课程", "圈子", "基地", "我的")));
        // The page table read from assets maps keys to page paths relative to the asset web
        // folder.
        assertEquals("web/page/ceping.html", Constants.urlBeanMap.get("11").getUrl());
        assertTrue(Constants.urlBeanMap.keySet().containsAll(Arrays.asList("15", "19", "29", "38", "42", "56")));
        // Buttons and expected fragments are paired by index, with the home button last so the
        // shell ends on its first tab.
        int[] bar = {R.id.navigation_button_main_twoRelative, R.id.navigation_button_main_threeRelative,
                R.id.navigation_button_main_fourRelative, R.id.navigation_button_main_oneRelative};
        Class<?>[] shown = {CourseListFragment.class, CommonFindWebViewFragment.class, BaseListFragment.class, HomeFragment.class};
        for (int i = 0; i < bar.length; i++) {
            m.findViewById(bar[i]).performClick();
            ShadowLooper.idleMainLooper();
            // Tags 1 to 4 are the fragments MainActivity adds; one not created yet is null and
            // skipped, and every other one must be hidden unless it is the expected one.
            for (String tag : new String[]{"1", "2", "3", "4"}) {
                androidx.fragment.app.Fragment f = m.getSupportFragmentManager().findFragmentByTag(tag);
                if (f != null) assertEquals(shown[i].isInstance(f), !f.isHidden());
            }
        }
        // Logged out, the mine button starts LoginActivity and the shell stays on its first tab.
        m.findViewById(R.id.navigation_button_main_fiveRelative).performClick();
        assertOpens(m, LoginActivity.class);
        assertEquals(MainActivity.NAVIGATIONBAR_STATUS_ONE, MainActivity.currentNavigationBarStatus);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Two back presses with no time in between: the first shows the exit hint and keeps the
        // activity, the second finishes it.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(m.isFinishing());
    }

    /** J03: the agreement dialog on home; cancel closes the app and asks again next time,
     *  agree is remembered and the dialog is not shown again. */
    @Test
    public void J03_agreementDialog() {
        MainActivity first = home();
        agreement().findViewById(R.id.tv_cancel).performClick();
        assertTrue(first.isFinishing());
        // Cancel leaves the first-run flag set, so the next home shows the dialog again.
        assertTrue(AppSP.isFirst(first));
        // Clearing the shown-dialog list means agreement only sees dialogs from the next home.
        ShadowDialog.reset();
        home();
        Dialog d = agreement();
        d.findViewById(R.id.tv_agreement).performClick();
        assertFalse(d.isShowing());
        assertFalse(AppSP.isFirst(first));
        ShadowDialog.reset();
        home();
        assertNull(agreement());
    }

    /** The agreement dialog on screen, if any. */
    static Dialog agreement() {
        Dialog shown = null;
        // Other dialogs may be shown as well, so the agreement dialog is picked by its agreement
        // view; when several match, the last one shown wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_agreement) != null) shown = d;
        return shown;
    }

    /** J04: home filled from the server (banner that turns by itself, headlines, recommended
     *  courses and bases), and each shortcut opens its screen or tab. */
    @Test
    public void J04_homeFromServer() {
        MainActivity m = home();
        View h = m.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_FRAGMENT_ONE).requireView();
        Banner<?, ?> banner = h.findViewById(R.id.banner);
        // Three banner pages come from the server; 3.1 s of looper time then moves the current
        // item by exactly one page.
        assertEquals(3, banner.getRealCount());
        int page = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(page + 1, banner.getCurrentItem());
        // Either headline may be showing, depending on where the marquee has turned.
        assertTrue(idleUntil(() -> texts(h).contains("教育部发布中小学研学旅行指导意见")
                || texts(h).contains("今年暑期研学课程开放报名")));
        assertTrue(texts(h).containsAll(Arrays.asList("星空与天文观测营", "杭州西溪湿地生态营地", "西安秦汉历史文化研学中心")));

        // ViewPager2 keeps its pages in an internal RecyclerView, its first child; the holder at
        // the current item is the visible page, and clicking it opens the web screen.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        assertOpens(m, PWebActivity.class);
        // Shortcut views and the screens they open are paired by index.
        int[] ids = {R.id.llRecommendCourse, R.id.llMechanism, R.id.llCamp, R.id.barLLStart, R.id.flBase1};
        Class<?>[] opens = {CourseListActivity.class, MechanismListActivity.class, CampListActivity.class,
                CityChoiceActivity.class, BaseDetailsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            h.findViewById(ids[i]).performClick();
            assertOpens(m, opens[i]);
        }
        int[] web = {R.id.barTvCenter, R.id.barLLEnd, R.id.llTest};
        String[] keys = {"56", "42", "11"};
        // Each of these opens CommonWebView with wburl built from the asset web folder and the
        // page-table path of the paired key, so 11 gives the path checked in J02.
        for (int i = 0; i < web.length; i++) {
            h.findViewById(web[i]).performClick();
            Intent w = Shadows.shadowOf(m).getNextStartedActivity();
            assertEquals(CommonWebView.class.getName(), w.getComponent().getClassName());
            assertEquals("file:///android_asset/www/" + Constants.urlBeanMap.get(keys[i]).getUrl(), w.getStringExtra("wburl"));
        }
        ViewGroup marquee = h.findViewById(R.id.marqueeView);
        marquee.getChildAt(0).performClick();
        // The first marquee headline opens the article page with id 1.
        assertTrue(Shadows.shadowOf(m).getNextStartedActivity().getStringExtra("wburl").endsWith("article.html?id=1"));
        RecyclerView courses = h.findViewById(R.id.rvCourse);
        courses.getChildAt(0).performClick();
        Intent course = Shadows.shadowOf(m).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(1, course.getIntExtra("id", 0));
        h.findViewById(R.id.llSmallCourse).performClick();
        // This shortcut only toasts and starts no screen.
        assertEquals("正在完善中", ShadowToast.getTextOfLatestToast());
        int[] tabs = {R.id.llCourse, R.id.llCircle, R.id.llBase};
        // The three home shortcuts switch the shell to tabs 1, 2 and 3, in the order of the array.
        for (int i = 0; i < tabs.length; i++) {
            h.findViewById(tabs[i]).performClick();
            assertEquals(i + 1, MainActivity.currentNavigationBarStatus);
        }
    }
}
