/*
 * Robolectric tests that start the app at its splash screen, reach each web page the app shows,
 * and check three things: which asset page it loads, what its title bar reads, and what happens
 * when the page calls the bridge object. Navigation goes through next(), which starts the activity
 * the current screen last asked for, so each call must follow the click or bridge call that
 * requested it. screen() reads the loaded URL, takes the asset's <title> and hands it to the
 * chrome client as a running page would, then prints one line the tests compare against. After
 * login() the user's token appears in later page URLs, and screen() prints it as T.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qr.studytravel.adapter.base.BaseQuickAdapter;
import com.qr.studytravel.base.ApplicationContext;
import com.squareup.picasso.PicassoProvider;
import com.qr.studytravel.ui.FirstActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.webview.YanxueWebJavaScript;
import com.qr.studytravel.webview.YiaiWebJavaScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J28-J48: the web pages under assets/www and the yanxuewebjs bridge, reached from the app's start. */
public class WebPagesTest extends AppTest {

    /** The launcher: the splash opens the main shell (the guide was seen on an earlier run). */
    private static MainActivity main() {
        // Without this mark the splash would not lead to the main shell, and the cast in the
        // return line would fail.
        ApplicationContext.getInstance().getSpTools().guide();
        Robolectric.buildActivity(FirstActivity.class).setup();
        // Moves the main looper's clock 2100 ms ahead so that work the splash posted with a delay
        // up to that time has run, and its start request is queued before next() reads it.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        return (MainActivity) next();
    }

    /** Starts the screen the app last asked for, as the system would. */
    private static Activity next() {
        // Each call takes the intent off the shadow application's queue, so two calls after one
        // click see different intents, and a call with nothing queued has no screen to start.
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Logs in on the login screen the app just opened. */
    private static void login(String phone, String password) {
        Activity l = next();
        // Fails if the app opened anything other than the login screen, for example when a user is
        // already logged in.
        assertEquals("LoginActivity", l.getClass().getSimpleName());
        ((EditText) l.findViewById(R.id.login_activity_phoneET)).setText(phone);
        ((EditText) l.findViewById(R.id.login_activity_passwordET)).setText(password);
        // The login screen finishes itself once the login has gone through; waiting on isFinishing
        // means the next screen sees the logged-in state.
        l.findViewById(R.id.login_activity_sureTV).performClick();
        assertTrue(idleUntil(l::isFinishing));
    }

    /** The "mine" tab of a logged-in user, its header filled in. */
    private static MainActivity mine(String phone, String password) {
        MainActivity m = main();
        // While logged out, this tab opens the login screen, which login() then fills in and
        // submits.
        m.findViewById(R.id.navigation_button_main_fiveRelative).performClick();
        login(phone, password);
        // A second click after logging in shows the tab itself; the wait below lasts until the
        // name no longer shows the logged-out placeholder, meaning the user's data has arrived.
        m.findViewById(R.id.navigation_button_main_fiveRelative).performClick();
        assertTrue(idleUntil(() -> !((TextView) m.findViewById(R.id.my_user_name)).getText().toString().equals("点击登录")));
        return m;
    }

    private static Activity tap(View v) {
        // Runs pending main-looper tasks between the click and next(), so a start that the click
        // posted rather than made directly is also picked up.
        v.performClick();
        ShadowLooper.idleMainLooper();
        return next();
    }

    private static Activity tap(Activity a, int id) {
        return tap(a.findViewById(id));
    }

    /** The first view of the class on the screen. */
    private static <T extends View> T find(View v, Class<T> c) {
        // Depth-first and pre-order: a parent that matches wins over its children, and null means
        // no view of the class exists in the tree.
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T w = find(((ViewGroup) v).getChildAt(i), c);
            if (w != null) return w;
        }
        return null;
    }

    private static WebView web(Activity a) {
        // Searches from the decor view, so the first WebView in the whole window is used; the
        // screens here hold a single page.
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    /**
     * "Screen page title [button]": the web screen, the page it loaded (which must be an asset; the
     * login's token shown as T), and its title bar once the page's title has come in.
     */
    private static String screen(Activity a) throws Exception {
        WebView w = web(a);
        String url = shadowOf(w).getLastLoadedUrl();
        String path = url.replaceFirst("file:///android_asset/", "").replaceFirst("\\?.*", "");
        try (InputStream in = a.getAssets().open(path)) {
            // The match is greedy on a single line, so the title tag must open and close on the
            // same line of the page.
            Matcher t = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(t.find());
            // The shadow WebView runs no page, so the title would never arrive; this call stands
            // in for the page load, and the screen's chrome client puts the title into its title
            // bar.
            shadowOf(w).getWebChromeClient().onReceivedTitle(w, t.group(1));
        }
        String token = ApplicationContext.getInstance().getSpTools().getUserToken();
        // Logged out the token is empty, and replace("", "T") would put T between every character
        // of the URL, so the replacement is skipped.
        if (!token.isEmpty()) url = url.replace(token, "T");
        View bar = a.findViewById(R.id.top_bar);
        // Gives lines such as "MainActivity page/faxian.html?token= <title> [<right button>]",
        // with the asset prefix cut off and the token already replaced.
        return a.getClass().getSimpleName() + " " + url.replaceFirst("file:///android_asset/www/web/", "") + " "
                + ((TextView) bar.findViewById(R.id.top_bar_titleTv)).getText() + " ["
                + ((TextView) bar.findViewById(R.id.top_bar_rightTv)).getText() + "]";
    }

    private static YiaiWebJavaScript js(Activity a) {
        // The interface is looked up by its registered name; the cast throws on screens that
        // register YanxueWebJavaScript instead, which is why J28 casts the main shell's bridge to
        // that type.
        return (YiaiWebJavaScript) shadowOf(web(a)).getJavascriptInterface("yanxuewebjs");
    }

    /** Home, a recommended course, its "sign up" button. */
    private static Activity courseSignUp() {
        MainActivity m = main();
        RecyclerView rv = m.findViewById(R.id.rvCourse);
        // until the courses come, position 0 is the list's empty view
        BaseQuickAdapter<?, ?> courses = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Both conditions are needed: the data can arrive before the list has bound a holder for
        // position 0, and clicking too early would hit the empty view.
        assertTrue(idleUntil(() -> !courses.getData().isEmpty() && rv.findViewHolderForAdapterPosition(0) != null));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // next() is the course screen opened by the click on the list item; its sign-up button
        // opens the web screen returned here.
        return tap(next(), R.id.tvSignUp);
    }

    /** What the page passes with JSON.stringify. */
    private static final String NONE = "{}";

    /**
     * The circle tab shown logged out and then logged in, its post button, a link in its feed, and
     * its "my posts" bridge call.
     */
    @Test
    public void J28_circleTab() throws Exception {
        MainActivity m = main();
        m.findViewById(R.id.navigation_button_main_threeRelative).performClick();
        ShadowLooper.idleMainLooper();
        // Logged out, the feed's token parameter is empty.
        assertEquals("MainActivity page/faxian.html?token= 圈子 [发贴]", screen(m));
        // While logged out, the post button leads to the login screen instead of the compose page.
        m.findViewById(R.id.top_bar_rightTv).performClick();
        login("13800000000", "123456");
        assertEquals("CommonWebView page/article_add.html?token=T 发帖 []", screen(tap(m, R.id.top_bar_rightTv)));
        // Switching away and back reloads the feed, now with the token filled in.
        m.findViewById(R.id.navigation_button_main_oneRelative).performClick();
        m.findViewById(R.id.navigation_button_main_threeRelative).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("MainActivity page/faxian.html?token=T 圈子 [发贴]", screen(m));
        // the feed's links open in a web screen; its "my posts" button opens the next one
        WebView w = web(m);
        // Calls the client as the WebView would when the page follows a link, so the article opens
        // in a new web screen with the token appended.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "file:///android_asset/www/web/page/article.html?id=1");
        assertEquals("CommonWebView page/article.html?id=1&token=T 头条 []", screen(next()));
        outside(m); // not a web screen that adds the token and the bridge
        ((YanxueWebJavaScript) shadowOf(w).getJavascriptInterface("yanxuewebjs")).openWin("47", NONE);
        Activity posts = next();
        // Pages opened through openWin carry a trailing "&" even when the page passes no fields;
        // compare "&id=5" in the next test.
        assertEquals("CommonWebThreeActivity page/article_list.html?token=T& 我的帖子 [发帖]", screen(posts));
        assertEquals("CommonWebView page/article_add.html?token=T& 发帖 [发布]", screen(tap(posts, R.id.top_bar_rightTv)));
    }

    /** J28: a number the page passes to openWin reaches the opened page as the page wrote it. */
    @Test
    public void J28_openWinNumberParam() throws Exception {
        MainActivity m = main();
        m.findViewById(R.id.navigation_button_main_threeRelative).performClick();
        ShadowLooper.idleMainLooper();
        ((YanxueWebJavaScript) shadowOf(web(m)).getJavascriptInterface("yanxuewebjs")).openWin("47", "{\"id\":5}");
        // The page's {"id":5} arrives as id=5, not as a decimal number such as 5.0.
        assertEquals("CommonWebThreeActivity page/article_list.html?token=&id=5 我的帖子 [发帖]", screen(next()));
    }

    @Test
    public void J29_search() throws Exception {
        assertEquals("CommonWebView page/search.html?token= 搜索 []", screen(tap(main(), R.id.barTvCenter)));
    }

    @Test
    public void J30_messages() throws Exception {
        assertEquals("CommonWebView page/message.html?token= 消息 []", screen(tap(main(), R.id.barLLEnd)));
    }

    private static Activity headline() {
        MainActivity m = main();
        ViewGroup marquee = m.findViewById(R.id.marqueeView);
        assertTrue(idleUntil(() -> marquee.getChildCount() > 0));
        return tap(marquee.getChildAt(0));
    }

    @Test
    public void J31_headline() throws Exception {
        // The headline's id comes from the loaded data, so only its digits are matched.
        assertTrue(screen(headline()).matches("CommonWebView page/article.html\\?id=\\d+&token= 头条 \\[]"));
    }

    @Test
    public void J32_assessment() throws Exception {
        assertEquals("CommonWebView page/ceping.html?token= 测评 []", screen(tap(main(), R.id.llTest)));
    }

    @Test
    public void J33_courseSignUp() throws Exception {
        Activity sign = courseSignUp();
        assertTrue(screen(sign).matches("CommonWebView page/course_sign.html\\?id=\\d+&token= 课程报名 \\[]"));
        // Picks the digits after "id=" out of the loaded URL so the bridge call below can be
        // checked against the same course.
        String id = shadowOf(web(sign)).getLastLoadedUrl().replaceAll(".*id=(\\d+).*", "$1");
        js(sign).openCourse(id);
        Intent course = shadowOf(sign).getNextStartedActivity();
        // The bridge passes the id as an int extra, and the sign-up screen closes itself once the
        // course screen has been asked for.
        assertEquals(Integer.parseInt(id), course.getIntExtra("id", 0));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void J34_profile() throws Exception {
        assertEquals("CommonWebView page/user_info.html?token=T 个人资料 []", screen(tap(mine("13800000000", "123456"), R.id.my_user_info)));
    }

    @Test
    public void J35_myCoursesAndOrders() throws Exception {
        MainActivity m = mine("13800000000", "123456");
        // The rows and type codes are paired by index and must keep the same order; for example,
        // the second row opens type=1 and the third opens type=4.
        int[] rows = {R.id.button_mine_kecheng, R.id.linearlayout_mine_daifukuang, R.id.linearlayout_mine_daichuxing,
                R.id.linearlayout_mine_quxiao, R.id.linearlayout_mine_wangcheng};
        String[] types = {"0", "1", "4", "3", "5"};
        for (int i = 0; i < rows.length; i++)
            assertEquals("CommonWebView page/my_course.html?page_size=10&page_index=1&type=" + types[i] + "&token=T 我的课程 []", screen(tap(m, rows[i])));
    }

    @Test
    public void J36_aboutUs() throws Exception {
        MainActivity m = mine("13800000000", "123456");
        assertEquals("CommonWebView page/about_us.html?token=T 关于我们 []", screen(tap(m, R.id.button_more_about_us)));
        // The same page is reached directly from the tab and also through the "more" screen.
        assertEquals("CommonWebView page/about_us.html?token=T 关于我们 []", screen(tap(tap(m, R.id.button_mine_more), R.id.button_more_about_us)));
    }

    @Test
    public void J37_favourites() throws Exception {
        assertEquals("CommonWebView page/collect.html?type=1&token=T 我的收藏 []", screen(tap(mine("13800000000", "123456"), R.id.button_mine_shoucang)));
    }

    @Test
    public void J38_footprints() throws Exception {
        assertEquals("CommonWebView page/zhuji.html?token=T 我的足迹 []", screen(tap(mine("13800000000", "123456"), R.id.button_mine_zhuji)));
    }

    @Test
    public void J39_baseSettleIn() throws Exception {
        // 13800000000 has applied before (apply_cnt 2): the state of the application
        assertEquals("CommonWebView page/jidi_state.html?token=T 入驻申请 []", screen(tap(mine("13800000000", "123456"), R.id.button_mine_jidiruzhu)));
    }

    @Test
    public void J39_baseSettleInFirstApplication() throws Exception {
        // This second account has no earlier application, so the same row opens the application
        // form instead of its state page.
        assertEquals("CommonWebView page/jidi_apply.html?token=T 基地入驻 []", screen(tap(mine("13900000000", "abc123"), R.id.button_mine_jidiruzhu)));
    }

    @Test
    public void J40_myPosts() throws Exception {
        Activity posts = tap(mine("13800000000", "123456"), R.id.button_more_tiezi);
        assertEquals("CommonWebView page/article_list.html?token=T 我的帖子 []", screen(posts));
        // Code 15 opens the compose page in a CommonWebThreeActivity, whose right button reads
        // differently from the one in J28.
        js(posts).openWin("15", NONE);
        Activity add = next();
        assertEquals("CommonWebThreeActivity page/article_add.html?token=T& 发帖 [发布]", screen(add));
        // The right button does not post anything itself; it only calls submit() in the page.
        add.findViewById(R.id.top_bar_rightTv).performClick();
        assertEquals("javascript:submit()", shadowOf(web(add)).getLastEvaluatedJavascript());
        // closeWinView(true) finishes the screen with a result; once back() delivers it, the list
        // page must have reloaded exactly once.
        js(add).closeWinView(true);
        back(add, posts);
        assertEquals(1, shadowOf(web(posts)).getReloadInvocations());
    }

    /** J40: on both web screens a link to an outside site opens in the browser; the app's own pages stay in the screen. */
    @Test
    public void J40_outsideLinksOpenInBrowser() throws Exception {
        Activity posts = tap(mine("13800000000", "123456"), R.id.button_more_tiezi);
        // First on a CommonWebView, then on the CommonWebThreeActivity opened by openWin.
        link(posts, "file:///android_asset/www/web/page/article.html?id=1");
        js(posts).openWin("15", NONE);
        // Here a web address is passed as the screen's own page, and link() asserts that it loads
        // in place rather than in the browser.
        link(next(), "http://api.campus-trips.example/ti/service_agreement.html");
    }

    /** Follows an outside link (browser) and then the app's own one (same screen) on the screen's page. */
    private static void link(Activity a, String own) {
        // The outside link goes first, because outside() asserts that the page the screen loaded
        // has not changed.
        outside(a);
        WebView w = web(a);
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, own);
        assertEquals(own, shadowOf(w).getLastLoadedUrl());
    }

    /** Follows an outside link on the screen's page: the browser opens it and the page stays. */
    private static void outside(Activity a) {
        WebView w = web(a);
        String page = shadowOf(w).getLastLoadedUrl();
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "https://www.example.com/news.html");
        // The screen's page is unchanged, so the client kept the outside address out of the
        // WebView.
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        Intent browser = shadowOf(a).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com/news.html", browser.getAction() + " " + browser.getDataString());
    }

    /** The result a closed screen leaves, delivered to the one that opened it. */
    private static void back(Activity child, Activity opener) {
        assertTrue(child.isFinishing());
        // receiveResult matches the child's start intent against the opener's
        // startActivityForResult call, so the opener's onActivityResult runs with the child's code
        // and data.
        shadowOf(opener).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void J41_tutorReviews() throws Exception {
        assertEquals("CommonWebView page/daoshi_pingjia.html?page_size=10&page_index=1&token=T 导师评价 []",
                screen(tap(mine("13800000000", "123456"), R.id.linearlayout_mine_daoshipingjia)));
    }

    @Test
    public void J42_helpPage() throws Exception {
        Activity more = tap(mine("13800000000", "123456"), R.id.button_mine_more);
        assertEquals("CommonWebView h5/HelpPage.html?token=T 帮助中心 []", screen(tap(more, R.id.button_more_helpcenter)));
    }

    @Test
    public void J43_formPages() throws Exception {
        Activity info = tap(mine("13800000000", "123456"), R.id.my_user_info);
        js(info).openWin("32", NONE);
        Activity travellers = next();
        assertEquals("CommonWebThreeActivity page/travel_user.html?token=T& 出行人 [添加]", screen(travellers));
        Activity edit = tap(travellers, R.id.top_bar_rightTv);
        assertEquals("CommonWebView page/travel_user_edit.html?token=T& 出行人信息 [保存]", screen(edit));
        edit.findViewById(R.id.top_bar_rightTv).performClick();
        assertEquals("javascript:submit()", shadowOf(web(edit)).getLastEvaluatedJavascript());
        js(edit).closeWinView(true);
        back(edit, travellers);
        // On this screen a returning editor reloads the list by loading its URL again with a time
        // parameter; for example, ...token=abc& plus &time=123 gives "&&time=".
        assertTrue(shadowOf(web(travellers)).getLastLoadedUrl().matches(".*travel_user.html\\?token=[^&]+&&time=\\d+"));
        js(info).openWin("34", NONE);
        Activity bills = next();
        assertEquals("CommonWebThreeActivity page/user_bills.html?token=T& 我的票据 [添加]", screen(bills));
        assertEquals("CommonWebView page/user_bill_edit.html?token=T& 票据信息 [保存]", screen(tap(bills, R.id.top_bar_rightTv)));
    }

    @Test
    public void J43_formPagesInWebScreen() throws Exception {
        Activity sign = courseSignUp();
        // Starts from the sign-up page while logged out, so every page on this path carries an
        // empty token.
        js(sign).openWin("30", NONE);
        Activity info = next();
        js(info).openWin("34", NONE);
        Activity bills = next();
        assertEquals("CommonWebView page/user_bills.html?token=& 我的票据 [添加]", screen(bills));
        Activity edit = tap(bills, R.id.top_bar_rightTv);
        assertEquals("CommonWebView page/user_bill_edit.html?token=& 票据信息 [保存]", screen(edit));
        js(edit).closeWinView(true);
        back(edit, bills);
        // Opened from a CommonWebView, the returning editor makes the bills page call reload()
        // once, instead of loading its URL again with a time parameter as in the test above.
        assertEquals(1, shadowOf(web(bills)).getReloadInvocations());
    }

    /** J43: numeric ids the page passes to openWin open the course and the sub-page with the same ids. */
    @Test
    public void J43_openWinNumberParams() throws Exception {
        Activity page = tap(main(), R.id.barTvCenter);
        // Code 18 opens a course screen; the numeric id 5 arrives as the int extra 5.
        js(page).openWin("18", "{\"id\":5}");
        assertEquals(5, next().getIntent().getIntExtra("id", 0));
        js(page).openWin("32", "{\"id\":5}");
        assertEquals("CommonWebThreeActivity page/travel_user.html?token=&id=5 出行人 [添加]", screen(next()));
    }

    @Test
    public void J44_attachImages() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File photo = new File(dir, "a.png");
        // mkdirs() returns false when the folder already exists, so either result is accepted; the
        // same holds for the file below.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        assertTrue(photo.createNewFile() || photo.isFile());
        // Grants read access to shared storage before the picker lists the folder's photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity m = main();
        m.findViewById(R.id.navigation_button_main_threeRelative).performClick();
        ShadowLooper.idleMainLooper();
        m.findViewById(R.id.top_bar_rightTv).performClick();
        login("13800000000", "123456");
        Activity post = tap(m, R.id.top_bar_rightTv);
        // Picasso finds its context through this provider, so it is set up before the picker loads
        // thumbnails.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The upload call opens a popup sheet rather than a screen, so the sheet is found through
        // the latest popup window.
        js(post).upload("1");
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Activity picker = tap(sheet.findViewById(R.id.picture_popupwindow_PhotoBtn));
        // Selects the first cell of the grid, which is the single photo created above; the first
        // Button in the picker's tree confirms the selection.
        find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        back(picker, post);
        // The picker's result reaches the page as a javascript: URL carrying the chosen file's
        // path.
        assertEquals("javascript:uploadsuccess('" + photo.getPath() + "')", shadowOf(web(post)).getLastLoadedUrl());
    }

    @Test
    public void J45_payOrder() throws Exception {
        Activity sign = courseSignUp();
        // Counts the toasts before the first payment call, which must show none.
        int toasts = ShadowToast.shownToastCount();
        js(sign).wechatpay("{\"mch_id\":\"1900000109\",\"prepay_id\":\"wx201410272009395522657a690389285100\",\"nonce_str\":\"5K8264ILTKCH16CQ\",\"time\":\"1412000000\",\"package\":\"Sign=WXPay\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The second payment call ends in a failure toast in this environment; the wait lasts
        // until that toast is the latest one.
        js(sign).alipay("app_id=2015052600090779&biz_content=%7B%22total_amount%22%3A%220.01%22%7D");
        assertTrue(idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void J46_shareFromPage() throws Exception {
        Activity article = headline();
        js(article).share_score("{\"title\":\"头条\",\"imgUrl\":\"\",\"desc\":\"id=1\",\"link\":\"https://sj.qq.com/myapp/detail.htm?apkName=com.qr.studytravel\"}");
        ShadowLooper.idleMainLooper();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The share board offers two entries; clicking the second one must close it.
        assertEquals(2, board.getListView().getCount());
        board.getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertFalse(board.isShowing());
    }

    @Test
    public void J47_choosePartner() throws Exception {
        js(courseSignUp()).openWin("32", NONE);
        Activity travellers = next();
        // Choosing a partner finishes the travellers screen with result code 101 and the chosen id
        // and name as string extras.
        js(travellers).chooseAnswers("1002", "小雨");
        assertTrue(travellers.isFinishing());
        assertEquals(101, shadowOf(travellers).getResultCode());
        assertEquals("1002 小雨", shadowOf(travellers).getResultIntent().getStringExtra("yq_man_id") + " "
                + shadowOf(travellers).getResultIntent().getStringExtra("yq_man_name"));
    }

    @Test
    public void J48_screenshot() throws Exception {
        Activity page = tap(main(), R.id.llTest);
        js(page).Screenshot();
        assertEquals("图片保存成功！", ShadowToast.getTextOfLatestToast());
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        // Exactly one non-empty PNG must appear in DCIM, named with fourteen digits.
        assertTrue(shots.length == 1 && shots[0].getName().matches("\\d{14}\\.png") && shots[0].length() > 0);
    }

    @Test
    public void webBridge_opensLoginCourseAndOrganisation() throws Exception {
        Activity page = tap(main(), R.id.barTvCenter);
        // With null fields, code 1 starts a screen for result with request code 1, while the login
        // call uses request code 0.
        js(page).openWin("1", null);
        assertEquals(1, shadowOf(page).getNextStartedActivityForResult().requestCode);
        js(page).openLoginWin();
        assertEquals(0, shadowOf(page).getNextStartedActivityForResult().requestCode);
        // An id passed as the string "5" is read as the int 5, as with the numeric ids above.
        js(page).openWin("18", "{\"id\":\"5\"}");
        assertEquals(5, next().getIntent().getIntExtra("id", 0));
        js(page).openWin("23", "{\"id\":\"3\"}");
        Activity org = next();
        assertEquals("BaseDetailsActivity 3", org.getClass().getSimpleName() + " " + org.getIntent().getIntExtra("id", 0));
    }

    @Test
    public void webBridge_toastLoadingAndTopBar() throws Exception {
        Activity page = tap(main(), R.id.barTvCenter);
        js(page).showToast("已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
        // Called twice, then a single hideLoading must hide the latest loading dialog.
        js(page).showLoading();
        js(page).showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js(page).hideLoading();
        assertFalse(loading.isShowing());
        js(page).hideTopBar();
        // The top bar change is only visible after the main looper runs, so it is idled before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.findViewById(R.id.top_bar).getVisibility());
    }
}
