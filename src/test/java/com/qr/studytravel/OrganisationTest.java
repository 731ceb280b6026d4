/*
 * Drives the organisation screens end to end under Robolectric, which records the activities the
 * app asks to start instead of starting them. Each test clicks through a screen, then takes the
 * recorded intent with next and builds that screen itself with open. click and see let the main
 * looper run until the screen settles, and find, row and own locate views by text or id. The
 * texts, ids and counts asserted are the data served by the server the tests talk to. Login state
 * is kept in the app's preference tools, so tests that need it log in through LoginActivity first.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.ui.IntroductionActivity;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.base.BaseDetailsActivity;
import com.qr.studytravel.ui.course.details.CourseDetailsActivity;
import com.qr.studytravel.ui.dynamic.DynamicActivity;
import com.qr.studytravel.ui.impression.ImpressionActivity;
import com.qr.studytravel.ui.photo.PhotoActivity;
import com.qr.studytravel.ui.photo.list.ListPhotoActivity;
import com.qr.studytravel.ui.photo.photoZoom.PhotoZoomActivity;
import com.qr.studytravel.webview.PWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** J11–J16: organisations (bases, institutions, camps), reached from the main screen. */
@Config(qualifiers = "w411dp-h891dp")
public class OrganisationTest extends AppTest {

    /**
     * Pops the next intent recorded on the application, not on one activity, so it catches starts
     * from any screen; it fails if nothing was started or a different class was. Each call
     * consumes one intent, so an unchecked extra start would shift every later check.
     */
    static Intent next(Class<?> expected) {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) {
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asserts that a click listener handled the click before letting the main looper run the work
     * it queued.
     */
    static void click(View v) {
        assertTrue(v.performClick());
        idleUntil(() -> true);
    }

    /** Waits until the screen shows all these texts. */
    static void see(Activity a, String... want) {
        // The assertion message is the screen's texts at the time of failure, so a missing text
        // shows what was shown instead.
        assertTrue(texts(a).toString(), idleUntil(() -> texts(a).containsAll(Arrays.asList(want))));
    }

    /** The first visible TextView showing exactly this text, or null. */
    static TextView find(View v, String text) {
        // Invisible and gone subtrees are skipped whole, so text that only sits in a hidden page
        // or row is not found; the search is depth first in child order and needs an exact match,
        // not a substring.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** The list row holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        // The loop above climbs until the parent is a RecyclerView, so the view must sit in a
        // list; the result is that list's direct child, the row view whose click opens the row's
        // item in these tests.
        return v;
    }

    /** The screen's own view with this id, outside its lists and pages (whose rows reuse ids). */
    static View own(View v, int id) {
        // Descends into every ViewGroup except RecyclerViews, so an id repeated in list rows
        // cannot match first; the first depth-first match wins and, unlike find, visibility is not
        // checked.
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup && !(v instanceof RecyclerView)) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = own(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    static View own(Activity a, int id) {
        return own(a.getWindow().getDecorView(), id);
    }

    static void tab(Activity a, int position) {
        // Clicks the tab's own view, as a user would, so the TabLayout's selection listener is
        // what switches the pager.
        click(((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(position).view);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager's scroll
    }

    static View dialog(FragmentActivity a, String tag) {
        // Finds the dialog by the tag the screen used when showing it; an unknown tag gives null
        // and a NullPointerException on requireView, and a fragment with no view yet makes
        // requireView throw.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).requireView();
    }

    static void login(LoginActivity l) {
        ((EditText) l.findViewById(R.id.login_activity_phoneET)).setText("13800000000");
        ((EditText) l.findViewById(R.id.login_activity_passwordET)).setText("123456");
        // Success is judged by the stored login flag, not by a screen change, so the wait lasts
        // until the login answer has been saved.
        click(l.findViewById(R.id.login_activity_sureTV));
        assertTrue(idleUntil(() -> ApplicationContext.getInstance().getSpTools().ifLogin()));
    }

    /** Main screen, bases tab, first base's row: its profile with the server's data. */
    static BaseDetailsActivity base() {
        // A fresh main screen on each call means every test using base follows the same route from
        // the start.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m.findViewById(R.id.navigation_button_main_fourRelative));
        see(m, "北京自然博物研学基地");
        // Clicks the row holding the name, the view that opens the base's profile.
        click(row(find(m, "北京自然博物研学基地")));
        BaseDetailsActivity b = open(next(BaseDetailsActivity.class));
        // Waits for a text that only the profile's server data supplies, so callers receive a
        // filled screen.
        see(b, "以馆藏标本为课堂的自然科学研学基地");
        return b;
    }

    @Test
    public void J11_browseOrganisations() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m.findViewById(R.id.navigation_button_main_fourRelative));
        // recommended, certified and other bases, each tag page from the server
        see(m, "杭州西溪湿地生态营地", "南京红色文化教育营地");
        assertTrue(texts(m).containsAll(Arrays.asList("推荐基地", "认证基地", "其他基地")));
        tab(m, 2);
        View row = row(find(m, "南京红色文化教育营地"));
        // The research-direction view inside a row opens the credentials screen with the base's
        // id; it is checked before the row itself is clicked, because next takes the recorded
        // intents in order.
        click(row.findViewById(R.id.TvResearchDirection));
        assertEquals(6, next(ImpressionActivity.class).getIntExtra("id", 0));
        click(row);
        Intent i = next(BaseDetailsActivity.class);
        assertEquals(6, i.getIntExtra("id", 0));
        // The base list passes type 1 to the profile, while the camp list further down passes 4.
        assertEquals(1, i.getIntExtra("type", 0));

        // Back on the home tab, whose shortcuts open the institution and camp lists as activities
        // of their own.
        click(m.findViewById(R.id.navigation_button_main_oneRelative));
        click(m.findViewById(R.id.llMechanism));
        Activity mech = open(next(com.qr.studytravel.ui.mechanism.MechanismListActivity.class));
        // a short page is the last one
        see(mech, "推荐机构", "研学机构", "其他机构", "启航研学教育科技有限公司", "没有更多数据了");
        tab(mech, 1);
        see(mech, "远见国际教育交流中心");
        tab(mech, 2);
        see(mech, "行知游学服务中心");
        // The click goes to the main screen's view even though the institution list was opened
        // after it: Robolectric keeps both activities alive and does not cover one with the other.
        click(m.findViewById(R.id.llCamp));
        Activity camp = open(next(com.qr.studytravel.ui.camp.CampListActivity.class));
        see(camp, "推荐营地", "认证营地", "其他营地", "少年科学家夏令营");
        tab(camp, 1);
        see(camp, "草原骑行营地");
        tab(camp, 2);
        see(camp, "海岛探索冬令营");
        click(row(find(camp, "海岛探索冬令营")));
        assertEquals(4, next(BaseDetailsActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void J12_organisationProfile() {
        BaseDetailsActivity b = base();
        assertTrue(texts(b).containsAll(Arrays.asList("北京自然博物研学基地", "王珊", "恐龙化石修复课开课啦")));
        click(b.findViewById(R.id.llIntroduction));
        // The introduction is HTML handed to the WebView with loadDataWithBaseURL, so the check
        // reads the shadow's last loaded data rather than visible text.
        IntroductionActivity intro = open(next(IntroductionActivity.class));
        assertTrue(texts(intro).contains("基地简介"));
        assertTrue(Shadows.shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("依托自然博物馆馆藏"));
        // Each profile tab is chosen by index, and the test then waits for a text that only that
        // page shows.
        tab(b, 1);
        see(b, "植物标本制作课");
        click(row(find(b, "星空与天文观测营")));
        // The course row's click passes the course's id, 2 for this course.
        assertEquals(2, next(CourseDetailsActivity.class).getIntExtra("id", 0));
        tab(b, 4);
        see(b, "简介：生态学讲师", "职位：课程研发");
    }

    @Test
    public void J13_credentials() {
        BaseDetailsActivity b = base();
        // The title bar's end button opens the credentials screen.
        click(b.findViewById(R.id.barLLEnd));
        ImpressionActivity a = open(next(ImpressionActivity.class));
        see(a, "北京自然博物研学服务有限公司");
        assertTrue(texts(a).containsAll(Arrays.asList("91110101MA0000001X", "已证明 >", "中国研学旅行协会")));
        click(a.findViewById(R.id.llProve));
        PWebActivity web = open(next(PWebActivity.class));
        // The proof link opens a web screen that loads the server's URL as it is, not an asset
        // page.
        assertEquals("http://api.campus-trips.example/h5/cert1.html",
                Shadows.shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(a.findViewById(R.id.llWebsite));
        // For the website link only the start of the web screen is checked; it is not opened.
        next(PWebActivity.class);
    }

    @Test
    public void J14_photos() {
        BaseDetailsActivity b = base();
        tab(b, 3);
        see(b, "化石修复课");
        click(row(find(b, "化石修复课")));
        PhotoActivity p = open(next(PhotoActivity.class));
        // page 1 (10 photos), then page 2 as the list's end shows
        assertTrue(idleUntil(() -> p.getData().size() == 12));
        // getChildAt(1) is the second laid-out row, so the zoom screen receives index 1 and must
        // hold all 12 loaded photos, not only the ten of page 1.
        click(((RecyclerView) p.findViewById(R.id.recyclerView)).getChildAt(1));
        Intent z = next(PhotoZoomActivity.class);
        assertEquals(1, z.getIntExtra("index", 0));
        PhotoZoomActivity zoom = open(z);
        assertEquals(12, ((androidx.viewpager2.widget.ViewPager2) zoom.findViewById(R.id.viewPager2)).getAdapter().getItemCount());

        click(b.findViewById(R.id.llCertificate));
        ListPhotoActivity certs = open(next(ListPhotoActivity.class));
        assertTrue(texts(certs).contains("荣誉证书"));
        // Clicking a certificate passes every certificate's URL as the src list, in server order.
        click(((RecyclerView) certs.findViewById(R.id.recyclerView)).getChildAt(0));
        assertEquals(Arrays.asList("http://api.campus-trips.example/img/cert1.png", "http://api.campus-trips.example/img/cert2.png"),
                next(PhotoZoomActivity.class).getStringArrayListExtra("src"));
    }

    @Test
    public void J15_news() {
        BaseDetailsActivity b = base();
        click(row(find(b, "恐龙化石修复课开课啦")));
        DynamicActivity d = open(next(DynamicActivity.class));
        see(d, "周六还有名额吗？", "恐龙化石修复课开课啦");
        // the article and its comments come by separate requests
        assertTrue(idleUntil(() -> Shadows.shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("化石修复体验课")));
        // liking needs a login: the code sends to the login screen
        click(own(d, R.id.llLike));
        // The first like is sent while logged out; the app answers with a toast and starts
        // LoginActivity, which the next line opens and completes.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("检查到您需要登录！")));
        login(open(next(LoginActivity.class)));
        click(own(d, R.id.llLike));
        // After login the same click goes through, and the test waits on the like count the screen
        // shows once the server has answered.
        assertTrue(idleUntil(() -> "6".equals(((TextView) own(d, R.id.tvLike)).getText().toString())));

        click(own(d, R.id.llComment));
        // Confirming with the field empty is refused by the screen's own check with a toast, and
        // the dialog stays, so it is looked up again by its tag below.
        click(dialog(d, "comment").findViewById(R.id.tvConfirm));
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog(d, "comment").findViewById(R.id.etComment)).setText("我们也想去");
        click(dialog(d, "comment").findViewById(R.id.tvConfirm));
        see(d, "我们也想去");

        // A comment row's reply button opens a second dialog under another tag, and the posted
        // reply shows as replier, replied-to and text.
        click(row(find(d, "周六还有名额吗？")).findViewById(R.id.llReplay));
        ((EditText) dialog(d, "评论").findViewById(R.id.etReply)).setText("周日也有");
        click(dialog(d, "评论").findViewById(R.id.tvSubmitReply));
        see(d, "明明爸爸回复小雨妈妈：周日也有");
        click(row(find(d, "周六还有名额吗？")).findViewById(R.id.llLike));
        assertTrue(idleUntil(() -> "1".equals(((TextView) row(find(d, "周六还有名额吗？")).findViewById(R.id.tvLikeNumber)).getText().toString())));

        // On the first article the previous button only toasts, while next starts the following
        // article with dynamic_id 2 and finishes this screen.
        click(own(d, R.id.tvForward));
        assertEquals("当前已经是第一篇动态文章了哦！", ShadowToast.getTextOfLatestToast());
        click(own(d, R.id.tvNext));
        Intent n = next(DynamicActivity.class);
        assertEquals(2, n.getIntExtra("dynamic_id", 0));
        assertTrue(d.isFinishing());
        DynamicActivity d2 = open(n);
        see(d2, "暑期自然观察营报名开启");
    }

    /** The first article of the first base, with its comment dialog open and a comment typed. */
    static DynamicActivity commentTyped() {
        // No login happens on this path, so a confirm after it reaches the server logged out.
        BaseDetailsActivity b = base();
        click(row(find(b, "恐龙化石修复课开课啦")));
        DynamicActivity d = open(next(DynamicActivity.class));
        see(d, "周六还有名额吗？");
        click(own(d, R.id.llComment));
        ((EditText) dialog(d, "comment").findViewById(R.id.etComment)).setText("我们也想去");
        return d;
    }

    /** J15: a comment the server refuses (logged out) keeps the dialog and its text, and asks for a login. */
    @Test
    public void J15_refusedCommentKeepsDialog() {
        DynamicActivity d = commentTyped();
        click(dialog(d, "comment").findViewById(R.id.tvConfirm));
        assertTrue(idleUntil(() -> ShadowToast.showedToast("检查到您需要登录！")));
        next(LoginActivity.class);
        // The typed text survives the refusal because the dialog is kept; it is read back through
        // the same tag.
        assertEquals("我们也想去", ((EditText) dialog(d, "comment").findViewById(R.id.etComment)).getText().toString());
    }

    /** J15: a comment the server refuses after its dialog was closed still shows the refusal and asks for a login. */
    @Test
    public void J15_refusedCommentAfterDialogClosed() {
        DynamicActivity d = commentTyped();
        DialogFragment comment = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag("comment");
        // performClick is called directly rather than click, because click also runs the looper,
        // which could let the answer arrive before the dialog is cancelled.
        assertTrue(comment.requireView().findViewById(R.id.tvConfirm).performClick());
        comment.requireDialog().cancel(); // closed before the answer comes
        assertTrue(idleUntil(() -> ShadowToast.showedToast("检查到您需要登录！")));
        // The login start is still recorded even though the dialog that sent the comment is gone.
        next(LoginActivity.class);
    }

    /** J15: after two full pages of comments, a new comment reloads the list from its first page. */
    @Test
    public void J15_commentAfterMorePages() throws Exception {
        for (int i = 1; i <= 20; i++) { // on the second article, as 小雨妈妈, straight to the server
            // Each of the twenty comments is posted as form data over plain HTTP and checked for
            // the success reply, filling the second article's list before any screen opens.
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.campus-trips.example/v2/jg/postReply").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("type=2&id=2&token=token-1002&content=" + URLEncoder.encode("留言" + i, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("评论成功"));
        }
        // Logs in before base, through an intent built directly, so the comment posted at the end
        // is accepted.
        login(open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)));
        BaseDetailsActivity b = base();
        click(row(find(b, "暑期自然观察营报名开启")));
        DynamicActivity d = open(next(DynamicActivity.class));
        see(d, "留言20", "留言1", "没有更多数据了"); // both pages are in, and the list has ended
        click(own(d, R.id.llComment));
        ((EditText) dialog(d, "comment").findViewById(R.id.etComment)).setText("留言21");
        click(dialog(d, "comment").findViewById(R.id.tvConfirm));
        // The new comment and the newest older one both show once the list has reloaded from its
        // first page.
        see(d, "留言21", "留言20");
    }

    @Test
    public void J16_messageBoard() {
        BaseDetailsActivity b = base();
        tab(b, 5);
        // The message board tab shows messages with their replies folded in as replier, replied-to
        // and text.
        see(b, "停车方便吗？", "李老师回复小雨妈妈：南门有停车场。");
        // leaving a message needs a login
        click(own(b, R.id.tvReply));
        ((EditText) dialog(b, "评论").findViewById(R.id.etReply)).setText("周末开放吗？");
        click(dialog(b, "评论").findViewById(R.id.tvSubmitReply));
        // Logged out, the submit is refused with the login toast; after logging in the dialog is
        // opened and the text typed again, because the refused dialog is not reused.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("检查到您需要登录！")));
        login(open(next(LoginActivity.class)));
        click(own(b, R.id.tvReply));
        ((EditText) dialog(b, "评论").findViewById(R.id.etReply)).setText("周末开放吗？");
        click(dialog(b, "评论").findViewById(R.id.tvSubmitReply));
        see(b, "周末开放吗？");

        // A message row's like view raises its count, which the test waits on until it reads 1.
        click(row(find(b, "停车方便吗？")).findViewById(R.id.layoutLike));
        assertTrue(idleUntil(() -> "1".equals(((TextView) row(find(b, "停车方便吗？")).findViewById(R.id.tvLikeNumber)).getText().toString())));

        click(row(find(b, "停车方便吗？")).findViewById(R.id.replay));
        ((EditText) dialog(b, "评论").findViewById(R.id.etReply)).setText("谢谢");
        click(dialog(b, "评论").findViewById(R.id.tvSubmitReply));
        // Replying from a message row names its author as the one replied to.
        see(b, "明明爸爸回复小雨妈妈：谢谢");
        // a reply to a reply
        click(row(find(b, "李老师回复小雨妈妈：南门有停车场。")));
        ((EditText) dialog(b, "评论").findViewById(R.id.etReply)).setText("好的");
        click(dialog(b, "评论").findViewById(R.id.tvSubmitReply));
        // Clicking a reply row answers that reply's author, not the message's.
        see(b, "明明爸爸回复李老师：好的");
    }
}
