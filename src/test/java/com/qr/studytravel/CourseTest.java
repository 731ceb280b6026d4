/*
 * Runs the city choice, course catalogue and course-detail journeys, starting from MainActivity
 * against the in-process server. Each screen is reached by taking the intent the previous screen
 * started and building it. The static helpers locate fragments, list rows and texts by what is
 * visible, and wait for asynchronous loads through idleUntil. Some tests first click while logged
 * out so that the app opens the login screen, which login then completes. For that reason the
 * click order inside a test matters.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.base.BaseDetailsActivity;
import com.qr.studytravel.ui.city.CityChoiceActivity;
import com.qr.studytravel.ui.course.details.CourseDetailsActivity;
import com.qr.studytravel.ui.index.course.CourseListActivity;
import com.qr.studytravel.ui.index.course.CourseListFragment;
import com.qr.studytravel.ui.index.course.courseOnlyChannel.CourseListOnlyChannelFragment;
import com.qr.studytravel.ui.index.home.HomeFragment;
import com.qr.studytravel.webview.CommonWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.ReplacementServer;

public class CourseTest extends AppTest {
    static MainActivity main() {
        // Grants fine location before setup, builds the home screen and waits up to 10 s for the
        // seeded course title. Callers then find the home list already filled; a timeout here is
        // not asserted and shows up in the caller's later checks.
        Shadows.shadowOf(ApplicationContext.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> texts(m).contains("古生物探秘五日营"));
        return m;
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Consumes the next started intent, so calling open twice needs two starts. The screen is
        // built from that intent so its extras reach it.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static View fragView(FragmentActivity a, Class<?> cls) {
        // Returns the view of the first attached fragment that is an instance of cls, subclasses
        // included. The test fails with the class name when none matches.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.requireView();
        throw new AssertionError(cls.getName());
    }

    static View find(View root, String text) {
        // Depth-first search for the first visible TextView whose whole text equals text. Hidden
        // subtrees are skipped entirely, and null means no match. EditTexts and buttons are
        // TextViews too, so they can match.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** The list of a course channel page (0 recommended, 1 domestic, 2 international), once made. */
    static RecyclerView channel(FragmentActivity a, int ch) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof CourseListOnlyChannelFragment && ((CourseListOnlyChannelFragment) f).getChannel() == ch && f.getView() != null)
                return f.getView().findViewById(R.id.recyclerView);
        return null;
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Waits until every text shows under root (as part of a visible text). */
    static void see(View root, String... want) {
        boolean ok = idleUntil(() -> {
            // Joining with '|' keeps texts apart, so each wanted part must sit within one shown
            // text.
            String all = String.join("|", texts(root));
            for (String w : want) if (!all.contains(w)) return false;
            return true;
        });
        // On timeout the message lists every visible text, for diagnosis.
        assertTrue(texts(root).toString(), ok);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in as the seed account through the login screen the activity opened. */
    static void login(Activity from) {
        // The login screen must be the next screen started by from, so the caller first triggers
        // something that needs a login. Success is read from the stored login flag, not from the
        // screen.
        LoginActivity l = open(from, LoginActivity.class);
        ((EditText) l.findViewById(R.id.login_activity_phoneET)).setText("13800000000");
        ((EditText) l.findViewById(R.id.login_activity_passwordET)).setText("123456");
        l.findViewById(R.id.login_activity_sureTV).performClick();
        assertTrue(idleUntil(() -> ApplicationContext.getInstance().getSpTools().ifLogin()));
    }

    /** Opens course 1 from the home's recommended courses. */
    static CourseDetailsActivity course() {
        MainActivity m = main();
        // This home row is course 1, the same id that J06 reads from the detail intent.
        row(fragView(m, HomeFragment.class), "古生物探秘五日营").performClick();
        return open(m, CourseDetailsActivity.class);
    }

    static void reply(FragmentActivity a, String content) {
        // The reply dialog is found by its tag once it is added. Each call fills whichever dialog
        // currently holds that tag.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("评论") != null);
        View d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("评论")).requireView();
        ((EditText) d.findViewById(R.id.etReply)).setText(content);
        d.findViewById(R.id.tvSubmitReply).performClick();
    }

    @Test
    public void J05_chooseCity() {
        MainActivity m = main();
        View home = fragView(m, HomeFragment.class);
        home.findViewById(R.id.barLLStart).performClick();
        CityChoiceActivity c = open(m, CityChoiceActivity.class);
        View root = c.getWindow().getDecorView();
        // The city screen loads its lists asynchronously, so see waits for tab names, hot cities
        // and index letters together.
        see(root, "境内·港澳台", "境外", "热门城市", "北京", "杭州", "B", "C");
        RecyclerView list = c.findViewById(R.id.rvCity);
        LinearLayoutManager lm = (LinearLayoutManager) list.getLayoutManager();
        View bar = c.findViewById(R.id.sidrbar);
        // A touch down at 23.5/27 of the bar's height, the middle of the 24th of 27 equal slots,
        // is expected to select W. The tip shows W at once, and the list then scrolls off position
        // 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 23.5f / 27, 0));
        assertEquals("W", text(root, R.id.tvWindowTip));
        assertTrue(idleUntil(() -> lm.findFirstVisibleItemPosition() > 0));
        ((EditText) c.findViewById(R.id.etSearch)).setText("青");
        c.findViewById(R.id.ivSearch).performClick();
        see(list, "青岛");
        row(list, "青岛").performClick();
        // Choosing a row finishes the city screen.
        assertTrue(c.isFinishing());
        // A condition that is never true makes idleUntil a fixed 300 ms wait, long enough for the
        // home screen to take the result.
        idleUntil(() -> false, 300);
        assertEquals("青岛", text(home, R.id.barTvStart));

        m.findViewById(R.id.navigation_button_main_twoRelative).performClick();
        idleUntil(() -> false, 300);
        View courses = fragView(m, CourseListFragment.class);
        // The courses tab shows the city chosen on the home screen, so the choice is shared
        // between the tabs.
        assertEquals("青岛", text(courses, R.id.barTvStart));
        courses.findViewById(R.id.barLLStart).performClick();
        CityChoiceActivity w = open(m, CityChoiceActivity.class);
        ((TabLayout) w.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertTrue(idleUntil(() -> find(w.getWindow().getDecorView(), "境外") != null && w.findViewById(R.id.tvWorld) != null));
        w.findViewById(R.id.tvWorld).performClick();
        idleUntil(() -> false, 300);
        assertEquals("境外", text(courses, R.id.barTvStart));
        // The abroad choice is stored in the static CITY_DATA with the code the test expects.
        assertEquals("20001", ApplicationContext.CITY_DATA.getCityCode());
    }

    @Test
    public void J05_locationFillsCity() {
        // Set before main so the located city is there when the home screen starts. The finally
        // block clears both properties so later tests start without a location.
        System.setProperty("baidu.city", "杭州");
        System.setProperty("baidu.cityCode", "330100");
        try {
            MainActivity m = main();
            View home = fragView(m, HomeFragment.class);
            assertTrue(idleUntil(() -> text(home, R.id.barTvStart).equals("杭州")));
            home.findViewById(R.id.llRecommendCourse).performClick();
            CourseListActivity l = open(m, CourseListActivity.class);
            assertEquals("杭州", text(l.getWindow().getDecorView(), R.id.barTvStart));
        } finally {
            System.clearProperty("baidu.city");
            System.clearProperty("baidu.cityCode");
        }
    }

    @Test
    public void J06_courseCatalogue() {
        // Mutates the server's course rows in place before any screen loads them.
        for (Map<String, Object> c : ReplacementServer.table("courses")) c.put("country", 1L); // 12 domestic: two pages
        MainActivity m = main();
        m.findViewById(R.id.navigation_button_main_twoRelative).performClick();
        idleUntil(() -> false, 300);
        View v = fragView(m, CourseListFragment.class);
        see(v, "推荐课程", "国内课程", "国际课程", "古生物探秘五日营");
        // The recommended channel must show 5 items.
        assertTrue(idleUntil(() -> channel(m, 0) != null && channel(m, 0).getAdapter().getItemCount() == 5));
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The counts 11 and then 13 fit 12 courses plus one trailing row. The last row shows the
        // no-more-data text once both pages are in.
        assertTrue(idleUntil(() -> channel(m, 1) != null && channel(m, 1).getAdapter().getItemCount() == 11));
        // Scrolling near the end triggers the second page load.
        channel(m, 1).scrollToPosition(10);
        assertTrue(idleUntil(() -> channel(m, 1).getAdapter().getItemCount() == 13));
        channel(m, 1).scrollToPosition(12);
        see(channel(m, 1), "日本京都文化交流", "没有更多数据了");
        channel(m, 1).scrollToPosition(0);
        see(channel(m, 1), "古生物探秘五日营");
        row(channel(m, 1), "古生物探秘五日营").performClick();
        Intent i = Shadows.shadowOf(m).getNextStartedActivity();
        assertEquals(CourseDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The detail intent carries the course id as the int extra id.
        assertEquals(1, i.getIntExtra("id", 0));
    }

    @Test
    public void J07_courseDetails() {
        CourseDetailsActivity d = course();
        View root = d.getWindow().getDecorView();
        // Waits for the header, base information, tab titles, the summary and one itinerary line.
        see(root, "古生物探秘五日营", "北京市东城区", "5天4晚", "小学四年级-初中二年级", "北京自然博物研学基地", "课程简介", "行程安排", "课程评价", "在博物馆里认识生命演化。", "第2天：化石修复");
        // The banner holds two real pages.
        assertEquals(2, d.getBannerAdapter().getRealCount());
        d.findViewById(R.id.tvCall).performClick();
        Intent dial = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialer with the base's number and does not place the call
        // itself.
        assertEquals("tel:010-67020000", dial.getDataString());
        d.findViewById(R.id.llBase).performClick();
        Intent base = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(BaseDetailsActivity.class.getName(), base.getComponent().getClassName());
        assertEquals(1, base.getIntExtra("id", 0));
        d.findViewById(R.id.tvSignUp).performClick();
        Intent web = Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        // Sign-up opens the shared web screen with a local asset page for course 1, passed in the
        // wburl extra.
        assertEquals("file:///android_asset/www/web/page/course_sign.html?id=1", web.getStringExtra("wburl"));
    }

    @Test
    public void J08_courseReviews() {
        CourseDetailsActivity d = course();
        View root = d.getWindow().getDecorView();
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(2).select();
        see(root, "课程安排紧凑，导师专业。", "谢谢认可，欢迎再来！");
        String first = "孩子回来讲了一晚上恐龙，很值！";
        assertEquals("3", text(row(root, first), R.id.tvLikeNumber));
        // While logged out, the like only brings a login toast. The login screen it opens is then
        // completed by login.
        row(root, first).findViewById(R.id.ivLike).performClick(); // logged out: the server asks for a login
        assertTrue(idleUntil(() -> "检查到您需要登录！".equals(ShadowToast.getTextOfLatestToast())));
        login(d);
        row(root, first).findViewById(R.id.ivLike).performClick();
        // After login the same like raises the count from 3 to 4.
        assertTrue(idleUntil(() -> text(row(root, first), R.id.tvLikeNumber).equals("4")));

        find(root, "评价").performClick();
        // An empty reply is refused with a toast, and nothing is posted.
        reply(d, "");
        assertEquals("请输入您要评论的内容", ShadowToast.getTextOfLatestToast());
        reply(d, "期待下一期");
        see(root, "期待下一期");
        row(root, first).findViewById(R.id.tvCommentNumber).performClick();
        reply(d, "也想报名");
        // Replying from a comment's count prefixes the reply with the user and the comment's
        // author.
        see(root, "明明爸爸回复小雨妈妈：也想报名");
        // Clicking a reply row answers that reply's author instead.
        row(root, "李老师回复小雨妈妈：谢谢认可，欢迎再来！").performClick();
        reply(d, "请问几月开营");
        see(root, "明明爸爸回复李老师：请问几月开营");
    }

    /** J08: the replies area of a comment row sends no like. */
    @Test
    public void J08_repliesAreaSendsNoLike() {
        CourseDetailsActivity d = course();
        View root = d.getWindow().getDecorView();
        ((TabLayout) d.findViewById(R.id.tabLayout)).getTabAt(2).select();
        String second = "课程安排紧凑，导师专业。";
        see(root, second);
        String likes = text(row(root, second), R.id.tvLikeNumber);
        // A click that needs a login opens the login screen, so login has a screen to complete
        // before the replies area is tested.
        d.findViewById(R.id.llCollect).performClick(); // logged out: opens the login
        login(d);
        row(root, second).findViewById(R.id.tvSeeAll).performClick();
        // Waits a full second so any like request started by the click would have changed the
        // count.
        idleUntil(() -> false, 1000);
        assertEquals(likes, text(row(root, second), R.id.tvLikeNumber));
    }

    /** J08: the system can make the reply dialog again, as after a rotation. */
    @Test
    public void J08_replyDialogAfterRotation() {
        MainActivity m = main();
        row(fragView(m, HomeFragment.class), "古生物探秘五日营").performClick();
        ActivityController<CourseDetailsActivity> c = Robolectric.buildActivity(CourseDetailsActivity.class, Shadows.shadowOf(m).getNextStartedActivity()).setup();
        ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(2).select();
        assertTrue(idleUntil(() -> find(c.get().getWindow().getDecorView(), "评价") != null));
        find(c.get().getWindow().getDecorView(), "评价").performClick();
        assertTrue(idleUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag("评论") != null));
        // recreate destroys and rebuilds the screen. The test passes only if that works and no
        // dialog with the reply tag is left afterwards.
        c.recreate();
        assertTrue(idleUntil(() -> c.get().getSupportFragmentManager().findFragmentByTag("评论") == null));
    }

    @Test
    public void J09_favouriteCourse() {
        CourseDetailsActivity d = course();
        // Waits for the course data, so the favourite click below acts on a loaded course.
        assertTrue(idleUntil(() -> d.getData() != null));
        // This first click is made while logged out and opens the login screen that login
        // completes.
        d.findViewById(R.id.llCollect).performClick();
        login(d);
        d.findViewById(R.id.llCollect).performClick();
        assertTrue(idleUntil(() -> text(d.getWindow().getDecorView(), R.id.tvCollect).equals("已收藏")));
        // The server's first user row must now list course 1 among its favourites.
        assertTrue(ReplacementServer.table("users").get(0).get("favorites").toString().contains("1"));
        // A second click removes the favourite, and the label goes back.
        d.findViewById(R.id.llCollect).performClick();
        assertTrue(idleUntil(() -> text(d.getWindow().getDecorView(), R.id.tvCollect).equals("收藏")));
    }

    @Test
    public void J10_shareCourse() {
        CourseDetailsActivity d = course();
        assertTrue(idleUntil(() -> d.getData() != null));
        d.findViewById(R.id.llShare).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share board offers three entries.
        assertEquals(3, board.getListView().getCount());
        // Picking the first entry must close the board within a second.
        board.getListView().performItemClick(null, 0, 0);
        idleUntil(() -> !board.isShowing(), 1000);
        assertTrue(!board.isShowing());
    }
}
