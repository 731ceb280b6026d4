/*
 * Drives more screens that no other screen opens, either started by intent or, for fragments,
 * added over a started main screen. It checks what they show and what they change on the
 * replacement server. Logging in here means storing a token directly, so no login screen runs.
 * Some tests change the server's data through restartServer, longerSeed or post, and those restart
 * it on the plain seed in a finally block so the next test begins from that seed. expired makes
 * one request while the session counts as timed out, then restores the session.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.bean.ThirdBean;
import com.qr.studytravel.cusview.choosecity.CitySelecterActivity;
import com.qr.studytravel.fragment.CouponFragment;
import com.qr.studytravel.fragment.DeviceMgrTabAFragment;
import com.qr.studytravel.fragment.DeviceMgrTabBFragment;
import com.qr.studytravel.fragment.DeviceMgrTabCFragment;
import com.qr.studytravel.fragment.DeviceMgrTabDFragment;
import com.qr.studytravel.fragment.MainHomeFragment;
import com.qr.studytravel.fragment.MainProductFragment;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.ui.AboutUsActivity;
import com.qr.studytravel.ui.AccountSettingActivity;
import com.qr.studytravel.ui.AddressInfoActivity;
import com.qr.studytravel.ui.AddressManageActivity;
import com.qr.studytravel.ui.AppendDeviceActivity;
import com.qr.studytravel.ui.BindMobile2Activity;
import com.qr.studytravel.ui.CouponActivity;
import com.qr.studytravel.ui.ForgetTradingPWDActivity1;
import com.qr.studytravel.ui.ForgetTradingPWDActivity2;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.MainTwoActivity;
import com.qr.studytravel.ui.ModifyPWDActivity;
import com.qr.studytravel.ui.TiYanActivity;
import com.qr.studytravel.ui.WaterFilterActivity;
import com.qr.studytravel.ui.changePwd.ChangePWDActivity;
import com.qr.studytravel.webview.CommonWebView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ReplacementServer;

/** J49-J57: screens nothing in the app opens, started by intent (fragments added to a host) against the server. */
public class UnreachedScreensTest extends AppTest {

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // A null intent lets Robolectric build its own. Otherwise setClass points the intent at
        // the screen, so a test can pass a bare intent carrying only extras, or one launched by
        // another screen.
        return Robolectric.buildActivity(c, i == null ? null : i.setClass(ApplicationContext.getInstance(), c)).setup().get();
    }

    static void login(String token) {
        // Builds a ThirdBean whose only filled field is the token, and stores it the way a
        // third-party login would. That skips the login screen and the server call.
        ApplicationContext.getInstance().getSpTools().thirdlogin(new Gson().fromJson("{\"token\":\"" + token + "\"}", ThirdBean.class));
    }

    /** Adds the fragment to a started MainActivity, over its home tab. */
    static <F extends Fragment> F host(F f) {
        // Every call starts a new main screen, so each hosted fragment has a host of its own.
        MainActivity m = start(MainActivity.class, null);
        // commitNow makes the fragment's view exist as soon as this returns.
        m.getSupportFragmentManager().beginTransaction().add(R.id.activity_main_frameLayout, f).commitNow();
        return f;
    }

    @Before
    public void picasso() {
        // Runs before each test so Picasso's provider is set up before any screen loads an image
        // through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Confirms the latest yes/no dialog once it shows. */
    static void yes() {
        // The dialog may appear only after a request comes back, so this waits for its yes button
        // before clicking it.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    static void pick(ListView l, int i) {
        // Creates the row's view through the list's own adapter and passes it, with i as both the
        // position and the id, so a listener that reads the clicked view gets a real one.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    static Intent next(Activity a) {
        // Takes the next launched intent without waiting, and returns null when nothing has been
        // launched yet.
        return shadowOf(a).getNextStartedActivity();
    }

    static String nextName(Activity a) {
        Intent i = next(a);
        // Null when nothing was launched; otherwise the class name of the launched screen.
        return i == null ? null : i.getComponent().getClassName();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Posts an old-style request (form fields) to the server, as another phone would. */
    static void post(String act, String form) throws Exception {
        // Builds the URL from the old API path and the action name; setDoOutput turns the request
        // into a POST whose body is the form string.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.app.example/api/android/" + act).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Requires the answer to carry err_code 1, which the calling tests take as the change
        // having been made.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"err_code\":1"));
    }

    /** Runs the request while token-1001's session has run out, then logs in again with it. */
    static void expired(Runnable request) {
        // get() throws when the seed has no row for token-1001.
        Map<String, Object> t = ReplacementServer.table("tokens").stream().filter(r -> "token-1001".equals(r.get("token"))).findFirst().get();
        // Putting an expiry on the row makes the server treat the session as run out for the
        // request that follows.
        t.put("expires", 1L);
        request.run();
        // Waits for the app's timeout toast, so the request must really have been answered as
        // expired.
        assertTrue(idleUntil(() -> "登录超时，请重新登录！".equals(toast())));
        t.remove("expires");
        // With the expiry removed, the token is stored again so later requests carry it.
        login("token-1001");
    }

    @SuppressWarnings("unchecked")
    static <T> T find(View v, Class<T> c) {
        // Searches depth first: the view itself comes first, then each child in order. The first
        // match wins, and null comes back if nothing matches.
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** The texts of every row of a list, each bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(View list) {
        // Throws a ClassCastException when the view is not a RecyclerView.
        RecyclerView r = (RecyclerView) list;
        RecyclerView.Adapter a = r.getAdapter();
        List<String> out = new ArrayList<>();
        // Binds every adapter position rather than the laid-out children only, so rows that would
        // be off screen still count.
        for (int i = 0; i < a.getItemCount(); i++) {
            // A new holder for each position, so one row's state cannot carry into the next.
            RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.addAll(texts(h.itemView));
        }
        return out;
    }

    /** Clicks item view `child` of row `row` of the recycler. */
    static void clickInRow(RecyclerView r, int row, int child) {
        // Only works for rows already laid out; otherwise there is no holder and the call throws.
        r.findViewHolderForAdapterPosition(row).itemView.findViewById(child).performClick();
    }

    /**
     * A copy of the seed with ten more coupons of type 1 for user 1001 ("补充券0".."补充券9") and ten
     * more courses of score 1 in province 2 ("补充课程0".."补充课程9"), so those lists have a second page.
     */
    static String longerSeed() throws IOException {
        // The path is relative to the working directory, so the tests have to run from the project
        // root.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray coupons = seed.getAsJsonArray("coupons"), courses = seed.getAsJsonArray("curricula");
        // Coupon 0 and course 2 of the seed are the templates; every copy takes its other fields
        // from them.
        JsonObject coupon = coupons.get(0).getAsJsonObject(), course = courses.get(2).getAsJsonObject();
        for (int i = 0; i < 10; i++) {
            JsonObject c = coupon.deepCopy(), k = course.deepCopy();
            // Ids 100 to 109 are given to the copies, and the names are numbered 0 to 9 in the
            // same order.
            c.addProperty("id", 100 + i);
            c.addProperty("name", "补充券" + i);
            k.addProperty("id", 100 + i);
            k.addProperty("title", "补充课程" + i);
            coupons.add(c);
            courses.add(k);
        }
        // The temporary file is removed when the JVM exits, and its path is what restartServer
        // takes.
        File f = File.createTempFile("seed", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    /** Starts the server afresh on the seed file (null: the plain seed) and points the app at it. */
    static void restartServer(String seed) throws IOException {
        // A null seed clears the property, so the server starts again on its own plain seed.
        if (seed == null) System.clearProperty("server.seed");
        else System.setProperty("server.seed", seed);
        startServer();
    }

    @Test
    public void J49_secondShell() {
        MainTwoActivity a = start(MainTwoActivity.class, null);
        // The web view is created after setup, so this waits until it is in the window before
        // searching for it.
        idleUntil(() -> find(a.getWindow().getDecorView(), WebView.class) != null);
        WebView w = find(a.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(w).getLastLoadedUrl().contains("www/web/page/world.html"));
        click(a, R.id.navigation_button_maintwo_oneRelative);
        assertEquals(MainActivity.class.getName(), nextName(a));
        click(a, R.id.navigation_button_maintwo_fourRelative);
        assertEquals(LoginActivity.class.getName(), nextName(a));
    }

    @Test
    public void J50_oldHome() {
        MainHomeFragment f = host(MainHomeFragment.newInstance());
        assertTrue(idleUntil(() -> texts(f.getView()).contains("北京自然博物研学一日") && texts(f.getView()).contains("教育部发布中小学研学旅行指导意见")));
        f.onRefresh();
        // A condition that never holds makes idleUntil run the full 1500 before returning, which
        // gives the refresh time to finish.
        idleUntil(() -> false, 1500);
        MainActivity m = (MainActivity) f.getActivity();
        f.getView().findViewById(R.id.relativelayout_city).performClick();
        Intent city = next(m);
        assertEquals(CitySelecterActivity.class.getName(), city.getComponent().getClassName());
        assertTrue(city.getStringArrayListExtra("hotcitydata").contains("北京"));
        assertTrue(city.getStringArrayListExtra("citydata").contains("西安"));
        f.getView().findViewById(R.id.home_button_more).performClick();
        idleUntil(() -> false, 300);
        assertTrue(texts(m).contains("推荐课程"));
    }

    @Test
    public void J50_cityPickerGetsEachCityOnce() {
        MainHomeFragment f = host(MainHomeFragment.newInstance());
        idleUntil(() -> false, 1500);
        View city = f.getView().findViewById(R.id.relativelayout_city);
        city.performClick();
        assertTrue(next(f.getActivity()).getStringArrayListExtra("hotcitydata").contains("北京"));
        f.onRefresh();
        idleUntil(() -> false, 1500);
        city.performClick();
        Intent picker = next(f.getActivity());
        assertEquals(1, Collections.frequency(picker.getStringArrayListExtra("hotcitydata"), "北京"));
        assertEquals(1, Collections.frequency(picker.getStringArrayListExtra("citydata"), "西安"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void J50_courseRowsShowTheirMarksAndStars() {
        MainHomeFragment f = host(MainHomeFragment.newInstance());
        RecyclerView r = f.getView().findViewById(R.id.mainhome_fragment_recyclerView1);
        assertTrue(idleUntil(() -> rows(r).contains("北京自然博物研学一日")));
        assertTrue(rows(r).containsAll(Arrays.asList("科普", "历史", "艺术")));
        RecyclerView.Adapter a = r.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(0));
        a.bindViewHolder(h, 0); // 北京自然博物研学一日, five stars
        a.bindViewHolder(h, 3); // 上海博物馆艺术课, three stars
        int shown = 0;
        for (int id : new int[]{R.id.home_item_start1, R.id.home_item_start2, R.id.home_item_start3, R.id.home_item_start4, R.id.home_item_start5})
            if (h.itemView.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        assertEquals(3, shown);
    }

    @Test
    public void J51_oldProductAndFilters() {
        MainProductFragment f = host(MainProductFragment.newInstance(0, ""));
        assertTrue(idleUntil(() -> rows(f.getView().findViewById(R.id.product_fragment_recyclerView1)).contains("西安秦汉文化营")));
        f.getView().findViewById(R.id.product_kepu_btn).performClick();
        Intent i = next(f.getActivity());
        assertEquals(1, i.getIntExtra("type", 0));
        TiYanActivity t = start(TiYanActivity.class, i);
        // The filter entry is the ninth child of the filter bar.
        View filter = ((ViewGroup) t.findViewById(R.id.layout_filtration)).getChildAt(8);
        // The popup shown before is kept, so a newly opened panel can be told apart from it.
        PopupWindow before = shadowOf(ApplicationContext.getInstance()).getLatestPopupWindow();
        // while loading, the list's frame is swapped out for the loading view
        assertTrue(idleUntil(() -> t.findViewById(R.id.recyclerview) != null && rows(t.findViewById(R.id.recyclerview)).contains("故宫历史研学")));
        View list = t.findViewById(R.id.recyclerview);
        assertTrue(rows(list).contains("杭州湿地生态营"));
        assertFalse(rows(list).contains("上海航天研学"));
        // the filter panel opens once the conditions have come
        assertTrue(idleUntil(() -> { filter.performClick(); return shadowOf(ApplicationContext.getInstance()).getLatestPopupWindow() != before; }));
        PopupWindow p = shadowOf(ApplicationContext.getInstance()).getLatestPopupWindow();
        AdapterView<?> grid = p.getContentView().findViewById(R.id.shaixuan_gridview);
        int first = 0;
        while (grid.getAdapter().getItem(first) == null) first++; // the group's header row comes first
        grid.performItemClick(null, first, 0);
        p.getContentView().findViewById(R.id.sure_btn).performClick();
        assertTrue(idleUntil(() -> !rows(list).contains("故宫历史研学") && rows(list).contains("北京自然博物研学一日")));
        t.findViewById(R.id.provence_layout).performClick();
        ListView provinces = (ListView) shadowOf(ApplicationContext.getInstance()).getLatestPopupWindow().getContentView();
        // Position 2 of the province list is the one whose name then shows on the screen.
        provinces.performItemClick(null, 2, 0);
        assertTrue(idleUntil(() -> rows(list).contains("杭州湿地生态营") && !rows(list).contains("北京自然博物研学一日")));
        assertTrue(texts(t).contains("浙江"));
    }

    @Test
    public void J51_courseTabRefreshesWhenShownAgain() throws IOException {
        restartServer(longerSeed());
        try {
            DeviceMgrTabAFragment a = host(DeviceMgrTabAFragment.newInstance(0, ""));
            a.setUserVisibleHint(true);
            View list = a.getView().findViewById(R.id.recycler_view);
            assertTrue(idleUntil(() -> rows(list).contains("补充课程3")));
            a.onLoadMore(null);
            assertTrue(idleUntil(() -> rows(list).contains("补充课程9")));
            a.getParentFragmentManager().beginTransaction().hide(a).commitNow();
            a.getParentFragmentManager().beginTransaction().show(a).commitNow();
            // shown again, the tab starts over from the first page
            assertTrue(idleUntil(() -> rows(list).contains("补充课程3") && !rows(list).contains("补充课程9")));
        } finally {
            restartServer(null);
        }
    }

    @Test
    public void J51_refreshAndLoadMoreKeepTheChoice() {
        TiYanActivity t = start(TiYanActivity.class, new Intent().putExtra("type", 1));
        assertTrue(idleUntil(() -> t.findViewById(R.id.recyclerview) != null && rows(t.findViewById(R.id.recyclerview)).contains("故宫历史研学")));
        View list = t.findViewById(R.id.recyclerview);
        t.onLoadMore(null);
        idleUntil(() -> false, 1000);
        ((ViewGroup) t.findViewById(R.id.layout_filtration)).getChildAt(0).performClick(); // most viewed first
        assertTrue(idleUntil(() -> rows(list).indexOf("故宫历史研学") < rows(list).indexOf("北京自然博物研学一日")));
        // A refresh must keep the sort just chosen, not fall back to the default order.
        t.onRefresh(null);
        idleUntil(() -> false, 1000);
        assertTrue(rows(list).indexOf("故宫历史研学") < rows(list).indexOf("北京自然博物研学一日"));
        t.findViewById(R.id.provence_layout).performClick();
        ((ListView) shadowOf(ApplicationContext.getInstance()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 0);
        assertTrue(idleUntil(() -> rows(list).contains("杭州湿地生态营") && !rows(list).contains("故宫历史研学")));
        t.onRefresh(null);
        idleUntil(() -> false, 1000);
        assertFalse(rows(list).contains("故宫历史研学"));
    }

    @Test
    public void J52_waterPurifier() {
        login("token-1001");
        DeviceMgrTabBFragment b = host(DeviceMgrTabBFragment.newInstance(1));
        b.setUserVisibleHint(true);
        assertTrue(idleUntil(() -> texts(b.getView()).contains("上海航天研学")));
        DeviceMgrTabCFragment c = host(DeviceMgrTabCFragment.newInstance(0));
        c.setUserVisibleHint(true);
        assertTrue(idleUntil(() -> texts(c.getView()).contains("客厅净水器-3")));

        WaterFilterActivity w = start(WaterFilterActivity.class, null);
        idleUntil(() -> texts(w).contains("水质良好"));
        click(w, R.id.water_close_btn);
        assertTrue(texts(w).contains("设备异常"));
        assertTrue(texts(w).contains("开启"));

        AppendDeviceActivity d = start(AppendDeviceActivity.class, null);
        click(d, R.id.append_jsj_device_btn);
        assertEquals("请输入净水机编号！", toast());
        type(d, R.id.jsj_number_input, "13800000000");
        click(d, R.id.add_jsj_get_yzm_btn);
        assertTrue(idleUntil(() -> "验证码已发送!".equals(toast())));
        assertFalse(d.findViewById(R.id.add_jsj_get_yzm_btn).isClickable());
    }

    @Test
    public void J52_failedLoadMoreIsAskedForAgain() throws IOException {
        String seed = longerSeed();
        restartServer(seed);
        try {
            login("token-1001");
            DeviceMgrTabBFragment b = host(DeviceMgrTabBFragment.newInstance(1));
            DeviceMgrTabCFragment c = host(DeviceMgrTabCFragment.newInstance(0));
            DeviceMgrTabDFragment d = host(DeviceMgrTabDFragment.newInstance(0));
            b.setUserVisibleHint(true);
            c.setUserVisibleHint(true);
            d.setUserVisibleHint(true);
            View bl = b.getView().findViewById(R.id.recycler_view), cl = c.getView().findViewById(R.id.recyclerView), dl = d.getView().findViewById(R.id.recyclerView);
            assertTrue(idleUntil(() -> rows(bl).contains("补充课程8") && rows(cl).contains("客厅净水器-10") && rows(dl).contains("客厅净水器-10")));
            // With the server down, each tab's load more fails.
            ReplacementServer.stop();
            b.onLoadMore(null);
            c.onLoadMore(null);
            d.onLoadMore(null);
            idleUntil(() -> false, 1000);
            assertEquals("网络连接错误！", toast());
            // The server restarts on the same seed, so the next page holds the same rows.
            restartServer(seed);
            b.onLoadMore(null);
            c.onLoadMore(null);
            d.onLoadMore(null);
            assertTrue(idleUntil(() -> rows(bl).contains("补充课程9") && rows(cl).contains("客厅净水器-14") && rows(dl).contains("客厅净水器-14")));
        } finally {
            restartServer(null);
        }
    }

    @Test
    public void J52_activateDevice() {
        login("token-1001");
        AppendDeviceActivity d = start(AppendDeviceActivity.class, null);
        type(d, R.id.jsj_number_input, "13512345678");
        type(d, R.id.jsj_name_input, "厨房净水器");
        click(d, R.id.add_jsj_get_yzm_btn);
        assertTrue(idleUntil(() -> "验证码已发送!".equals(toast())));
        Map<String, Object> code = ReplacementServer.table("codes").stream().filter(c -> "13512345678".equals(c.get("mobile"))).findFirst().get();
        type(d, R.id.add_jsj_sms_yanzhengmaET, (String) code.get("code"));
        click(d, R.id.append_jsj_device_btn);
        assertTrue(idleUntil(d::isFinishing));
        assertTrue(ReplacementServer.table("devices").stream().anyMatch(r -> "13512345678".equals(r.get("number")) && "厨房净水器".equals(r.get("name"))));
    }

    @Test
    public void J53_coupons() {
        login("token-1001");
        CouponActivity a = start(CouponActivity.class, null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter();
        assertTrue(idleUntil(() -> rows(pages.getItem(0).getView().findViewById(R.id.recycler_view)).containsAll(Arrays.asList("新用户立减券", "暑期满减券", "春季体验券"))));
        click(a, R.id.indicatorTv2);
        View type1 = pages.getItem(1).getView().findViewById(R.id.recycler_view);
        assertTrue(idleUntil(() -> rows(type1).contains("课程折扣券")));
        assertFalse(rows(type1).contains("暑期满减券"));
        click(a, R.id.top_bar_rightImg);
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals("http://api.campus-trips.example/h5/coupon_rules.html", next(a).getStringExtra("wburl"));
    }

    @Test
    public void J53_failedLoadMoreIsAskedForAgain() throws IOException {
        String seed = longerSeed();
        restartServer(seed);
        try {
            login("token-1001");
            CouponActivity a = start(CouponActivity.class, null);
            FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter();
            click(a, R.id.indicatorTv2);
            CouponFragment type1 = (CouponFragment) pages.getItem(1);
            View list = type1.getView().findViewById(R.id.recycler_view);
            assertTrue(idleUntil(() -> rows(list).contains("补充券7")));
            ReplacementServer.stop();
            type1.onLoadMore(null);
            assertTrue(idleUntil(() -> "网络连接错误！".equals(toast())));
            restartServer(seed);
            type1.onLoadMore(null);
            assertTrue(idleUntil(() -> rows(list).contains("补充券9")));
        } finally {
            restartServer(null);
        }
    }

    @Test
    public void J54_settingsHub() {
        login("token-1001");
        AccountSettingActivity a = start(AccountSettingActivity.class, null);
        // Gives the hub's own requests time to come back before the entries are clicked.
        idleUntil(() -> false, 1500);
        click(a, R.id.relative2);
        assertEquals(AddressManageActivity.class.getName(), nextName(a));
        click(a, R.id.relative3);
        Intent pwd = next(a);
        assertEquals(ModifyPWDActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("修改登录密码", texts(start(ModifyPWDActivity.class, pwd)).get(0));
        click(a, R.id.relative5);
        BindMobile2Activity bm = start(BindMobile2Activity.class, next(a));
        // 13800000000 appears masked as 138********00: the first three and the last two digits are
        // kept.
        assertTrue(texts(bm).contains("138********00"));
        click(a, R.id.relative7);
        AboutUsActivity about = start(AboutUsActivity.class, next(a));
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.currentVersion1)).getText().toString());
        click(about, R.id.relative1);
        assertTrue(idleUntil(() -> shadowOf(about).peekNextStartedActivity() != null));
        Intent web = next(about);
        assertEquals(CommonWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.campus-trips.example/h5/about.html", web.getStringExtra("wburl"));
        click(a, R.id.logout);
        yes();
        assertFalse(ApplicationContext.getInstance().getSpTools().ifLogin());
        assertTrue(a.isFinishing());
    }

    @Test
    public void J55_addressBook() {
        login("token-1001");
        AddressManageActivity m = start(AddressManageActivity.class, null);
        assertTrue(idleUntil(() -> m.findViewById(R.id.content_view) != null && texts(m).contains("北京市朝阳区建国路88号")));
        RecyclerView list = m.findViewById(R.id.content_view);
        click(m, R.id.top_bar_rightImg);
        AddressInfoActivity add = start(AddressInfoActivity.class, next(m));
        type(add, R.id.editName, "李四");
        type(add, R.id.editMobile, "13911112222");
        type(add, R.id.addressDetail, "人民路100号");
        click(add, R.id.confirm);
        assertEquals("请选择所在地！", toast());
        click(add, R.id.relative1);
        idleUntil(() -> false, 200);
        DialogFragment pick = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("PickPlaceDialogFragment");
        View pv = pick.getDialog().getWindow().getDecorView();
        // Province 22, its first city and district 3 make the region, shown as 四川省 成都市 武侯区.
        pick(pv.findViewById(R.id.listView), 22);
        pick(pv.findViewById(R.id.listView_city), 0);
        pick(pv.findViewById(R.id.listView_district), 3);
        String area = ((TextView) add.findViewById(R.id.location)).getText().toString();
        assertEquals("四川省 成都市 武侯区", area);
        click(add, R.id.confirm);
        // The list row shows the region and the street run together.
        assertTrue(idleUntil(() -> texts(list).contains(area + "人民路100号")));
        assertTrue(add.isFinishing());

        clickInRow(list, 0, R.id.edit);
        AddressInfoActivity edit = start(AddressInfoActivity.class, next(m));
        type(edit, R.id.addressDetail, "中关村南大街6号");
        click(edit, R.id.confirm);
        assertTrue(idleUntil(() -> texts(list).contains("北京市海淀区中关村南大街6号")));

        // The count is taken first, so the delete can be checked against it.
        int n = list.getAdapter().getItemCount();
        clickInRow(list, 1, R.id.setDefault);
        assertTrue(idleUntil(() -> "设置成功！".equals(toast())));
        clickInRow(list, 0, R.id.delete);
        yes();
        assertTrue(idleUntil(() -> "删除成功！".equals(toast()) && list.getAdapter().getItemCount() == n - 1));
    }

    @Test
    public void J55_failedLoadMoreAsksAgain() throws Exception {
        login("token-1001");
        try {
            for (int i = 1; i <= 9; i++) post("UserCenter/addMyAddress", "token=token-1001&name=Li&mobile=13911112222&area=Area&detail=Room" + i);
            AddressManageActivity m = start(AddressManageActivity.class, null);
            assertTrue(idleUntil(() -> m.findViewById(R.id.content_view) != null && rows(m.findViewById(R.id.content_view)).contains("AreaRoom8")));
            View list = m.findViewById(R.id.content_view);
            expired(() -> m.onLoadMore(null));
            m.onLoadMore(null);
            assertTrue(idleUntil(() -> rows(list).contains("AreaRoom9")));
        } finally {
            // The posted addresses stay in the server, so it is restarted for the tests after this
            // one.
            restartServer(null);
        }
    }

    @Test
    public void J56_changePassword() {
        login("token-1001");
        // The same intent is reused, so the second screen runs in the same mode as the first.
        Intent i = new Intent().putExtra("flag", 0);
        ModifyPWDActivity a = start(ModifyPWDActivity.class, i);
        type(a, R.id.modifylogin_password_activity_edit1, "123456");
        type(a, R.id.modifylogin_password_activity_edit2, "654321");
        type(a, R.id.modifylogin_password_activity_edit3, "654320");
        click(a, R.id.confirmTv);
        assertEquals("两次输入的密码不一致，请重新输入！", toast());
        type(a, R.id.modifylogin_password_activity_edit2, "654321");
        type(a, R.id.modifylogin_password_activity_edit3, "654321");
        click(a, R.id.confirmTv);
        assertTrue(idleUntil(a::isFinishing));
        ModifyPWDActivity again = start(ModifyPWDActivity.class, i);
        type(again, R.id.modifylogin_password_activity_edit1, "123456");
        type(again, R.id.modifylogin_password_activity_edit2, "111111");
        type(again, R.id.modifylogin_password_activity_edit3, "111111");
        click(again, R.id.confirmTv);
        assertTrue(idleUntil(() -> "原密码错误".equals(toast())));

        login("token-1002");
        ChangePWDActivity c = start(ChangePWDActivity.class, null);
        type(c, R.id.etOldPWD, "abc123");
        type(c, R.id.etNewPWD, "12345");
        click(c, R.id.tvConfirm);
        assertEquals("密码位数为6-18位之间!", toast());
        type(c, R.id.etNewPWD, "abc12345");
        click(c, R.id.tvConfirm);
        assertTrue(idleUntil(() -> ReplacementServer.table("users").stream().anyMatch(u -> MD5Util.MD5("abc12345").equalsIgnoreCase(String.valueOf(u.get("password"))))));
        // The toast is still the earlier length tip, which shows that the accepted change raised
        // none.
        assertEquals("密码位数为6-18位之间!", toast()); // accepted: no new tip
        click(c, R.id.tvConfirm);
        assertTrue(idleUntil(() -> "原密码错误".equals(toast())));
    }

    @Test
    public void J57_resetPayPassword() {
        login("token-1001");
        PrintStream out = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            ForgetTradingPWDActivity1 a = start(ForgetTradingPWDActivity1.class, new Intent().putExtra("flag", 3));
            type(a, R.id.editMobile, "13800000000");
            click(a, R.id.getCode);
            // Takes the six digits that follow the word for code in the server's message.
            Pattern p = Pattern.compile("验证码 (\\d{6})");
            assertTrue(idleUntil(() -> "验证码已发送!".equals(toast()) && p.matcher(sms.toString()).find()));
            Matcher mt = p.matcher(sms.toString());
            mt.find();
            type(a, R.id.editCode, mt.group(1));
            click(a, R.id.nextStep);
            ForgetTradingPWDActivity2 b = start(ForgetTradingPWDActivity2.class, next(a));
            type(b, R.id.editNewPwd, "112233");
            type(b, R.id.cerPwd, "112234");
            click(b, R.id.cer);
            assertEquals("两次输入的密码不一致，请重新输入！", toast());
            type(b, R.id.editNewPwd, "112233");
            type(b, R.id.cerPwd, "112233");
            click(b, R.id.cer);
            assertTrue(toast(), idleUntil(() -> b.isFinishing() && a.isFinishing()));
        } finally {
            // Standard output is restored even when the test fails.
            System.setOut(out);
        }
    }
}
