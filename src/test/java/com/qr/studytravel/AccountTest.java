package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.bean.UserBean;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.http.DialogManager;
import com.qr.studytravel.tools.SharedPreferencesTools;
import com.qr.studytravel.ui.BindingPhoneActivity;
import com.qr.studytravel.ui.ForgetLoginPasswordActivity;
import com.qr.studytravel.ui.LoginActivity;
import com.qr.studytravel.ui.MainActivity;
import com.qr.studytravel.ui.MoreActivity;
import com.qr.studytravel.ui.RegisterActivity;
import com.qr.studytravel.ui.guard.manager.GuardManagerActivity;
import com.qr.studytravel.ui.issue.IssueActivity;
import com.qr.studytravel.webview.CommonWebView;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import server.ReplacementServer;

public class AccountTest extends AppTest {
    static final int MINE = R.id.navigation_button_main_fiveRelative;

    @After
    public void clearSettings() {
        System.clearProperty("umeng.uid");
    }

    static SharedPreferencesTools sp() { return ApplicationContext.getInstance().getSpTools(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /** The next started screen of the class (earlier ones of other classes are skipped), or null. */
    static Intent started(Class<?> c) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        return null;
    }

    static <T extends Activity> T open(Class<T> c) {
        Intent i = started(c);
        assertNotNull(c.getSimpleName() + " not started", i);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The code the server printed for the mobile, once it has sent one. */
    static String smsCode(String mobile) {
        String code = null;
        for (Map<String, Object> c : ReplacementServer.table("codes")) if (mobile.equals(c.get("mobile"))) code = (String) c.get("code");
        return code;
    }

    static void login(LoginActivity l, String phone, String password) {
        type(l, R.id.login_activity_phoneET, phone);
        type(l, R.id.login_activity_passwordET, password);
        click(l, R.id.login_activity_sureTV);
    }

    /** The login screen the mine tab asks for when logged out. */
    static LoginActivity loginFromMine(MainActivity m) {
        click(m, MINE);
        return open(LoginActivity.class);
    }

    /** Starts the main screen, logs in from the mine tab and opens the mine tab. */
    public static MainActivity logIn(String phone, String password) {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity l = loginFromMine(m);
        login(l, phone, password);
        assertTrue(idleUntil(l::isFinishing));
        click(m, MINE);
        assertTrue(idleUntil(() -> m.findViewById(R.id.clHead) != null));
        return m;
    }

    /** Gets an SMS code for the phone through the screen's button and types it in. */
    static void smsCode(Activity a, String phone, int phoneId, int buttonId, int codeId) {
        type(a, phoneId, phone);
        click(a, buttonId);
        assertTrue(idleUntil(() -> "验证码已发送!".equals(toast())));
        type(a, codeId, smsCode(phone));
    }

    static MoreActivity more(String phone, String password) {
        click(logIn(phone, password), R.id.button_mine_more);
        return open(MoreActivity.class);
    }

    /** J22: wrong input is refused (length locally, a wrong password by the server), the right one stores the session. */
    @Test
    public void J22_passwordLogin() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity l = loginFromMine(m);
        login(l, "13800000000", "12345");
        assertEquals("密码位数为6到18位之间!", toast());
        login(l, "13800000000", "654321");
        assertTrue(idleUntil(() -> "密码错误".equals(toast())));
        assertFalse(sp().ifLogin());
        login(l, "13800000000", "123456");
        assertTrue(idleUntil(l::isFinishing));
        assertTrue(sp().ifLogin());
        assertTrue(ReplacementServer.table("tokens").stream().anyMatch(t -> t.get("token").equals(sp().getToken())));
        click(m, MINE);
        assertTrue(idleUntil(() -> texts(m).contains("明明爸爸")));
    }

    /** J22: once the login screen's loading dialog is closed, the shared dialog manager no longer holds the screen. */
    @Test
    public void J22_loginScreenNotHeldAfterLoading() throws Exception {
        LoginActivity l = loginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        login(l, "13800000000", "123456");
        assertTrue(idleUntil(l::isFinishing));
        Field held = DialogManager.class.getDeclaredField("contextAl");
        held.setAccessible(true);
        assertFalse(((List<?>) held.get(DialogManager.getInstance())).contains(l));
    }

    /** J22: a session the server says has expired sends the user to login (old-style calls and v2 calls). */
    @Test
    public void J22_expiredSessionSendsToLogin() {
        UserBean expired = new Gson().fromJson("{\"mobile\":\"13800000000\",\"token\":\"token-expired\"}", UserBean.class);
        sp().login(expired);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, MINE);
        assertTrue(idleUntil(() -> "登录超时，请重新登录！".equals(toast())));
        assertFalse(sp().ifLogin());
        assertNotNull(started(LoginActivity.class));

        // the mine tab's second user_info answer may still land: check every toast, not the latest
        ShadowToast.reset();
        sp().login(expired);
        click(m, R.id.linearlayout_mine_yanxueweishi);
        open(GuardManagerActivity.class);
        assertTrue(idleUntil(() -> ShadowToast.showedToast("检查到您需要登录！")));
        assertFalse(sp().ifLogin());
        assertNotNull(started(LoginActivity.class));
    }

    /** J23: WeChat sign-in of a bound account logs in; QQ sign-in of a new one binds a phone by SMS code first. */
    @Test
    public void J23_thirdPartyLoginAndBindPhone() {
        LoginActivity l = loginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        System.setProperty("umeng.uid", "wx_uid_1001");
        click(l, R.id.weixin_login);
        assertTrue(idleUntil(() -> started(MainActivity.class) != null));
        assertTrue(sp().ifLogin());

        sp().logout();
        System.setProperty("umeng.uid", "qq_new_7");
        click(l, R.id.QQ_login);
        assertTrue(idleUntil(() -> "未绑定手机号".equals(toast())));
        BindingPhoneActivity b = open(BindingPhoneActivity.class);
        smsCode(b, "13600000003", R.id.biding_activity_phoneET, R.id.bding_activity_yzm_btn, R.id.bding_activity_yanzhengmaET);
        type(b, R.id.bind_pwd, "bind123");
        click(b, R.id.biding_phone_activity_sureTV);
        assertTrue(idleUntil(() -> started(MainActivity.class) != null));
        assertTrue(sp().ifLogin());
        assertEquals("13600000003", sp().getUserPhone());

        sp().logout();
        click(l, R.id.QQ_login);
        assertTrue(idleUntil(() -> started(MainActivity.class) != null));
        assertTrue(sp().ifLogin());
    }

    /** J24: register with an SMS code (a wrong code is refused), read the agreement, then log in with the new account. */
    @Test
    public void J24_registerThenLogin() {
        LoginActivity l = loginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(l, R.id.login_activity_registTV);
        RegisterActivity r = open(RegisterActivity.class);

        TextView readMe = r.findViewById(R.id.readMe);
        Spanned s = (Spanned) readMe.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(readMe);
        Intent[] page = new Intent[1];
        assertTrue(idleUntil(() -> (page[0] = started(CommonWebView.class)) != null && !page[0].getStringExtra("wburl").isEmpty()));
        assertEquals("http://api.campus-trips.example/ti/service_agreement.html", page[0].getStringExtra("wburl"));

        smsCode(r, "13600000002", R.id.register_activity_phoneET, R.id.register_activity_yzm_btn, R.id.register_activity_yanzhengmaET);
        String code = smsCode("13600000002");
        type(r, R.id.register_activity_newpasswordET, "reg123");
        type(r, R.id.register_activity_yanzhengmaET, code.equals("000000") ? "000001" : "000000");
        click(r, R.id.register_activity_sureTV);
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        type(r, R.id.register_activity_yanzhengmaET, code);
        click(r, R.id.register_activity_sureTV);
        assertTrue(idleUntil(r::isFinishing));
        assertEquals("注册成功", toast());

        login(l, "13600000002", "reg123");
        assertTrue(idleUntil(l::isFinishing));
        assertTrue(sp().ifLogin());
    }

    /** J25: reset the password by SMS code; the old one is refused, the new one logs in. */
    @Test
    public void J25_resetPasswordThenLogin() {
        LoginActivity l = loginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        click(l, R.id.login_activity_forgetTV);
        ForgetLoginPasswordActivity f = open(ForgetLoginPasswordActivity.class);
        smsCode(f, "13900000000", R.id.forgetloginpassword_phoneET, R.id.forgettradepassword_yzm_btn, R.id.forgetloginpassword_yanzhengmaET);
        type(f, R.id.forgetloginpassword_newpasswordET, "newpw88");
        click(f, R.id.forgetloginpassword_sureTV);
        assertTrue(idleUntil(f::isFinishing));

        login(l, "13900000000", "abc123");
        assertTrue(idleUntil(() -> "密码错误".equals(toast())));
        login(l, "13900000000", "newpw88");
        assertTrue(idleUntil(l::isFinishing));
        assertTrue(sp().ifLogin());
    }

    /** J17: the mine tab shows the server's profile, and its entries open their screens. */
    @Test
    public void J17_mineTab() {
        MainActivity m = logIn("13800000000", "123456");
        assertTrue(idleUntil(() -> texts(m).contains("明明爸爸")));
        assertFalse(texts(m).stream().anyMatch(t -> t.startsWith("信息完整度")));
        click(m, R.id.clHead);
        assertEquals("file:///android_asset/www/" + Constants.urlBeanMap.get("30").getUrl(), started(CommonWebView.class).getStringExtra("wburl"));
        click(m, R.id.button_mine_more);
        assertNotNull(started(MoreActivity.class));
        click(m, R.id.llHelper);
        assertNotNull(started(IssueActivity.class));
        click(m, R.id.linearlayout_mine_yanxueweishi);
        assertNotNull(started(GuardManagerActivity.class));
    }

    /** J20: feedback from More: an empty one is refused, a written one is stored. */
    @Test
    public void J20_feedback() {
        MoreActivity more = more("13800000000", "123456");
        click(more, R.id.button_more_message);
        idleUntil(() -> more.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment") != null);
        View d = ((DialogFragment) more.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment")).getView();
        d.findViewById(R.id.button_feed_back_message_submit).performClick();
        assertEquals("信息填写不完整，请重试", toast());
        ((EditText) d.findViewById(R.id.editText_feed_back_message)).setText("希望多开几期营地");
        d.findViewById(R.id.button_feed_back_message_submit).performClick();
        assertTrue(idleUntil(() -> "保存成功!".equals(toast())));
        assertTrue(ReplacementServer.table("complaints").stream().anyMatch(c -> "希望多开几期营地".equals(c.get("content"))));
    }

    /** J20: when the server's host can't be found (no network), the user is told so. */
    @Test
    public void J20_feedbackServerNotFound() throws Exception {
        MoreActivity more = more("13800000000", "123456");
        click(more, R.id.button_more_message);
        idleUntil(() -> more.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment") != null);
        View d = ((DialogFragment) more.getSupportFragmentManager().findFragmentByTag("FeedBackDialogFragment")).getView();
        ((EditText) d.findViewById(R.id.editText_feed_back_message)).setText("离线时提交的意见");
        // no proxy and no open connection to it: the host is looked up, and isn't found
        String http = System.clearProperty("http.proxyHost"), https = System.clearProperty("https.proxyHost");
        Field client = RequestQueue.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) client.get(null)).connectionPool();
        try {
            // connections still in use by earlier requests are dropped once they are released
            assertTrue(idleUntil(() -> { pool.evictAll(); return pool.connectionCount() == 0; }));
            ShadowToast.reset();
            d.findViewById(R.id.button_feed_back_message_submit).performClick();
            assertTrue(idleUntil(() -> ShadowToast.showedToast("网络连接错误！"), 30000)); // a host lookup may wait for the resolver
        } finally {
            if (http != null) System.setProperty("http.proxyHost", http);
            if (https != null) System.setProperty("https.proxyHost", https);
        }
    }

    /** J26: log out from More after confirming; the mine tab then asks for login. */
    @Test
    public void J26_logout() {
        MoreActivity more = more("13800000000", "123456");
        click(more, R.id.loginout);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(sp().ifLogin());
        assertTrue(more.isFinishing());
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, MINE);
        assertNotNull(started(LoginActivity.class));
    }

    /** J27: delete the account from More; it can no longer log in. */
    @Test
    public void J27_deleteAccount() {
        MoreActivity more = more("13700000000", "123456");
        click(more, R.id.tvCancellation);
        Dialog d = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(more::isFinishing));
        assertFalse(sp().ifLogin());
        ShadowToast.reset();
        LoginActivity l = loginFromMine(Robolectric.buildActivity(MainActivity.class).setup().get());
        login(l, "13700000000", "123456");
        assertTrue(idleUntil(() -> ShadowToast.showedToast("用户不存在")));
    }
}
