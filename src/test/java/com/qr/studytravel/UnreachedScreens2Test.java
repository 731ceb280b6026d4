/*
 * Runs screens that no other screen opens, each started straight from an intent carrying the
 * extras it reads, in Robolectric against the replacement server. Each test then checks both the
 * screen and the server's tables. Most tests log in through the real login screen first, because
 * these screens send the token it stores. The helpers fit together as follows: start builds and
 * fully sets up an activity; next waits for and takes the intent it launched; row and sms read the
 * server's tables directly. pickAndCrop plays the image picker and the cropper by handing their
 * results back in turn.
 */
package com.qr.studytravel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.cusview.popupwindow.OrderTypeSelectPop;
import com.qr.studytravel.cusview.popupwindow.PicturePopupViewPager;
import com.qr.studytravel.fragment.CityDialogFragment;
import com.qr.studytravel.fragment.GuidFragment;
import com.qr.studytravel.fragment.dialog.PayPassWordDialogFragment;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.ui.*;
import com.qr.studytravel.ui.cancallation.CancellationDialog;
import com.qr.studytravel.ui.demo.DemoActivity;
import com.qr.studytravel.ui.guard.manager.GuardManagerActivity;
import com.qr.studytravel.ui.guard.manager.add.AddStudentDialog;
import com.qr.studytravel.ui.guard.manager.remove.RemoveDialog;
import com.qr.studytravel.ui.mechanism.mechanismOnlyChannel.MechanismListOnlyChannelFragment;
import com.qr.studytravel.webview.CommonWebTwoView;
import com.qr.studytravel.webview.CommonWebView;
import com.qr.studytravel.webview.YiaiWebJavaScript;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import server.ReplacementServer;

/** J58-J67: screens nothing in the app opens, started by intent with the extras their code reads. */
public class UnreachedScreens2Test extends AppTest {

    /** The last row of a server table whose key holds the value. */
    static Map<String, Object> row(String table, String key, Object value) {
        // Keeps overwriting found instead of stopping at the first hit, so the last matching row
        // wins and null comes back when none match. The match uses value.equals, so value must not
        // be null and its type must match the stored one exactly: a Long 1002L never equals an
        // Integer 1002.
        Map<String, Object> found = null;
        for (Map<String, Object> r : ReplacementServer.table(table)) if (value.equals(r.get(key))) found = r;
        return found;
    }

    /** The SMS code the server last sent to the number. */
    static String sms(String mobile) {
        // Throws a NullPointerException when the server has sent no code to that number, since row
        // then returns null.
        return (String) row("codes", "mobile", mobile).get("code");
    }

    static Intent intent(Class<?> c) {
        // Binds the intent to the application context, so it names the screen class and carries no
        // extras until the caller adds them.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs create, start, resume and makes the activity visible, so its views exist and
        // its first requests are under way when it returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * The cast to TextView also covers EditText fields. setText fills the field at once, without
     * key events.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        // Clicks the view found by id in the activity's own hierarchy; views inside popups or
        // dialogs have to be reached through their content view instead.
        a.findViewById(id).performClick();
    }

    /** The screen the activity started next. */
    static Intent next(Activity a) {
        // Waits until the activity has launched something, and fails the test if it never does.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        // getNextStartedActivity removes the intent from the shadow's queue, so each call hands
        // back the next launch, not the same one again.
        return shadowOf(a).getNextStartedActivity();
    }

    static PopupWindow popup() {
        // Asks the application's shadow, so this is the popup shown most recently by any screen,
        // not only by the calling one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in through the app's login screen. */
    static void login(String mobile, String password) {
        // A fresh login screen each time; the token it stores on success is what the later screens
        // send.
        LoginActivity a = start(LoginActivity.class, intent(LoginActivity.class));
        type(a, R.id.login_activity_phoneET, mobile);
        type(a, R.id.login_activity_passwordET, password);
        click(a, R.id.login_activity_sureTV);
        // The screen finishes only after the server has answered, so waiting for that also waits
        // until the token is stored.
        assertTrue(idleUntil(a::isFinishing));
    }

    /** Taps the picture row, picks a photo from the album through the picker, and confirms the crop. */
    static void pickAndCrop(BaseActivity a, int row) throws Exception {
        // Granted up front, so the album choice goes straight to the picker instead of stopping at
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(a, row);
        // The picture row shows a choice popup; this button takes the album path, which starts the
        // picker.
        popup().getContentView().findViewById(R.id.picture_popupwindow_PhotoBtn).performClick();
        // The picker intent is kept only as the key for receiveResult, which needs the exact
        // intent the activity started in order to match its request code.
        Intent pick = next(a);
        // Writes a real 64 by 64 PNG to the pictures directory, so the crop and the upload that
        // follow have a decodable file to read.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "p.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        // Hands back the result the picker itself would return: its result code plus a list
        // holding the one chosen item.
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        // On that result the activity launches the cropper, and that launch is run as a real
        // CropperActivity.
        Intent crop = next(a);
        CropperActivity c = start(CropperActivity.class, crop);
        click(c, R.id.cropper_activity_confirmTv);
        // Passes the cropper's own result code and data back to the first activity against the
        // crop intent, which completes the round trip the activity started.
        shadowOf(a).receiveResult(crop, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /**
     * Rebinding the phone has to fail with a prompt while no code has been requested. With the
     * code the server sent, it finishes the screen and moves user 1002 to the new number. The app
     * must then hold the token the server now keeps for that user. The last start only checks that
     * the other bind screen opens at all.
     */
    @Test
    public void J58_changeBoundPhone() {
        login("13900000000", "abc123");
        BindMobileActivity a = start(BindMobileActivity.class, intent(BindMobileActivity.class).putExtra("mobile", "13900000000"));
        assertTrue(texts(a).contains("当前使用手机号码：13900000000"));
        type(a, R.id.newMobile, "13600000000");
        type(a, R.id.confirmCode, "000000");
        click(a, R.id.bindphone_activity_confirmTv);
        // The confirm is refused before any code has been fetched, even though a code is typed in.
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        click(a, R.id.getCode);
        assertTrue(idleUntil(() -> "验证码已发送!".equals(ShadowToast.getTextOfLatestToast())));
        type(a, R.id.confirmCode, sms("13600000000"));
        click(a, R.id.bindphone_activity_confirmTv);
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("13600000000", row("users", "id", 1002L).get("mobile"));
        assertEquals(row("tokens", "uid", 1002L).get("token"), ApplicationContext.getInstance().getSpTools().getUserToken());
        start(BindPhoneNumberActivity.class, intent(BindPhoneNumberActivity.class));
    }

    /**
     * Binds a bank card and then sets a pay password, checking that the server stores the card
     * number, the issuer code and the MD5 of the password.
     */
    @Test
    public void J59_bankCardAndPayPassword() {
        login("13700000000", "123456");
        // A one-element array lets the anonymous listener hand back the key it receives.
        String[] key = new String[1];
        // Asks for a code for the number outside the bind screen, here with the city screen as its
        // context. That yields both the SMS code and the sign key the bank card screen expects as
        // extras.
        VerificationCodeTools.GetVerificationCOde(start(SelectedCityActivity.class, intent(SelectedCityActivity.class)), 1, "13700000000",
                new VerificationCodeTools.Vercode_ResponseListener() {
                    public void ver_success(String k) { key[0] = k; }
                    public void ver_fail() { }
                });
        assertTrue(idleUntil(() -> key[0] != null));
        BindBankCardActivity a = start(BindBankCardActivity.class, intent(BindBankCardActivity.class).putExtra("mobile", "13700000000")
                .putExtra("pwd", "123456").putExtra("yzm", sms("13700000000")).putExtra("sign", key[0]));
        type(a, R.id.activity_bind_bankcard_edit1, "李老师");
        type(a, R.id.activity_bind_bankcard_edit2, "6217000010001234567");
        click(a, R.id.activity_bind_bankcard_confirmTv);
        // Nothing has been chosen from the issuer list yet, so the confirm stops here.
        assertEquals("请选择发卡机构！", ShadowToast.getTextOfLatestToast());
        click(a, R.id.activity_bind_bankcard_linear);
        // Opening the issuer list adds a dialog fragment; the first fragment of the manager is
        // then taken as that list.
        idleUntil(() -> !a.getSupportFragmentManager().getFragments().isEmpty());
        ListView banks = (ListView) ((DialogFragment) a.getSupportFragmentManager().getFragments().get(0)).getView();
        // Picks position 7 of the list. The issuer code the server later stores is whatever that
        // position holds in the list.
        banks.performItemClick(null, 7, 7);
        type(a, R.id.activity_bind_bankcard_edit3, "北京分行");
        type(a, R.id.activity_bind_bankcard_edit4, "110101198001011234");
        click(a, R.id.activity_bind_bankcard_confirmTv);
        // A valid card moves on to the pay password screen, which is started from the very intent
        // the bind screen launched.
        SettingTransactionPasswordActivity s = start(SettingTransactionPasswordActivity.class, next(a));
        type(s, R.id.settingtransactionpassword_activity_edit1, "112233");
        type(s, R.id.settingtransactionpassword_activity_edit2, "112244");
        click(s, R.id.settingtransactionpassword_activity_confirmTv);
        // A mismatched pair is caught on the screen before anything is sent.
        assertEquals("两次输入的密码不相同！", ShadowToast.getTextOfLatestToast());
        type(s, R.id.settingtransactionpassword_activity_edit1, "112233");
        type(s, R.id.settingtransactionpassword_activity_edit2, "112233");
        click(s, R.id.settingtransactionpassword_activity_confirmTv);
        assertTrue(idleUntil(s::isFinishing));
        // A successful pay password also finishes the bank card screen that led to it.
        assertTrue(a.isFinishing());
        Map<String, Object> u = row("users", "id", 1003L);
        assertEquals(Arrays.asList("6217000010001234567", "0801040000", MD5Util.MD5("112233")),
                Arrays.asList(u.get("bankcard"), u.get("bankcompany"), u.get("pay_password")));
    }

    /**
     * Covers the wallet screens: a recharge hands off to the pay gateway page, and a withdrawal
     * runs through the two-step popup and lowers the balance. Then come the flag-driven result
     * screens and the pay password dialog on its own.
     */
    @Test
    public void J60_wallet() {
        login("13800000000", "123456");
        RechargeActivity r = start(RechargeActivity.class, intent(RechargeActivity.class));
        assertTrue(idleUntil(() -> texts(r).contains("张明(33445)")));
        type(r, R.id.inputNum, "100");
        click(r, R.id.nextStep);
        Intent pay = next(r);
        assertEquals("http://api.app.example/pay/gateway", pay.getStringExtra("wburl"));
        // Opening the pay page leaves the server's recharge row unpaid, since nothing on the page
        // is completed.
        start(CommonWebView.class, pay);
        assertEquals("未支付", row("wallet", "kind", "recharge").get("status"));

        WithdrawActivity w = start(WithdrawActivity.class, intent(WithdrawActivity.class));
        assertTrue(idleUntil(() -> texts(w).contains("张明(33445)")));
        type(w, R.id.inputNum, "5000");
        click(w, R.id.nextStep);
        // An amount above what can be drawn is refused on the spot, before the popup opens.
        assertEquals("超出可提金额！", ShadowToast.getTextOfLatestToast());
        type(w, R.id.inputNum, "100");
        click(w, R.id.nextStep);
        View pop = popup().getContentView();
        pop.findViewById(R.id.getCode).performClick();
        // The tips line showing is the sign that the code request has come back.
        assertTrue(idleUntil(() -> pop.findViewById(R.id.tips).getVisibility() == View.VISIBLE));
        ((TextView) pop.findViewById(R.id.input1)).setText(sms("13800000000"));
        pop.findViewById(R.id.cer_1).performClick();
        ((TextView) pop.findViewById(R.id.input2)).setText("654321");
        pop.findViewById(R.id.cer_2).performClick();
        // Moves the main looper's clock on by a second, so work the popup posts with a delay after
        // the password step gets to run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(idleUntil(w::isFinishing));
        // The server's balance for user 1001 reads 898.00 after drawing 100.
        assertEquals("898.00", row("users", "id", 1001L).get("balance"));

        // Each result screen picks its text from an extra: flag 1, status false and flag 0 select
        // the texts checked here.
        assertTrue(texts(start(OperationFeedBackActivity.class, intent(OperationFeedBackActivity.class).putExtra("flag", 1))).contains("提现成功！"));
        assertTrue(texts(start(PayResultActivity.class, intent(PayResultActivity.class).putExtra("status", false))).contains("购买失败"));
        assertTrue(texts(start(RechargeWithdrawActivity.class, intent(RechargeWithdrawActivity.class).putExtra("flag", 0))).contains("充值"));
        String[] typed = new String[1];
        PayPassWordDialogFragment d = PayPassWordDialogFragment.newInstance(1, "100");
        // The listener gets the password exactly as typed, before anything is sent.
        d.setOnPayPassWordDialogFragmentListner(p -> typed[0] = p);
        d.show(r.getSupportFragmentManager(), "pay");
        idleUntil(() -> d.getView() != null);
        ((TextView) d.getView().findViewById(R.id.paypassword_dialogfragment_passWordEdit)).setText("654321");
        d.getView().findViewById(R.id.paypassword_dialogfragment_confirmTv).performClick();
        assertEquals("654321", typed[0]);
    }

    @Test
    public void J60_withdrawBeforeData() throws Exception {
        UnreachedScreensTest.restartServer(null); // token-1002's user, with no bank card
        UnreachedScreensTest.login("token-1002");
        WithdrawActivity w = start(WithdrawActivity.class, intent(WithdrawActivity.class));
        assertTrue(idleUntil(() -> "请先绑定银行卡".equals(ShadowToast.getTextOfLatestToast())));
        type(w, R.id.inputNum, "100");
        click(w, R.id.nextStep);
        assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void J60_withdrawFailureShown() {
        login("13800000000", "123456");
        WithdrawActivity w = start(WithdrawActivity.class, intent(WithdrawActivity.class));
        assertTrue(idleUntil(() -> texts(w).contains("张明(33445)")));
        type(w, R.id.inputNum, "100");
        click(w, R.id.nextStep);
        PopupWindow p = popup();
        View pop = p.getContentView();
        pop.findViewById(R.id.getCode).performClick();
        assertTrue(idleUntil(() -> pop.findViewById(R.id.tips).getVisibility() == View.VISIBLE));
        ((TextView) pop.findViewById(R.id.input1)).setText(sms("13800000000"));
        pop.findViewById(R.id.cer_1).performClick();
        ((TextView) pop.findViewById(R.id.input2)).setText("111111");
        pop.findViewById(R.id.cer_2).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(idleUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // Both parts matter: the popup is gone, and the screen has not finished as it does on
        // success.
        assertTrue(!p.isShowing() && !w.isFinishing());
    }

    @Test
    public void J61_realNameAndAuthPhoto() throws Exception {
        login("13800000000", "123456");
        CertificationActivity c = start(CertificationActivity.class, intent(CertificationActivity.class)
                .putExtra("name", "张明").putExtra("card", "6222020200112233445").putExtra("bank", "0801020000"));
        // Only the last four digits of the card survive the masking: 6222020200112233445 shows as
        // four groups of stars followed by 3445.
        assertTrue(texts(c).containsAll(Arrays.asList("张明", "**** **** **** 3445", "中国工商银行")));
        // The controller is kept so the screen can be destroyed before the review screen starts.
        ActivityController<UpLoadPictureActivity> upload = Robolectric.buildActivity(UpLoadPictureActivity.class, intent(UpLoadPictureActivity.class)).setup();
        UpLoadPictureActivity a = upload.get();
        click(a, R.id.confirmTv);
        assertEquals("请上传图片！", ShadowToast.getTextOfLatestToast());
        pickAndCrop(a, R.id.addIV);
        click(a, R.id.confirmTv);
        assertTrue(idleUntil(a::isFinishing));
        // The screen lays itself out again after each frame; two such screens at once would keep
        // each other's frames coming for ever here, where a frame moves the clock on.
        upload.destroy();
        // The newest auth photo is the last entry in the user's list; fetching its URL proves the
        // upload reached the server's file store.
        List<?> photos = (List<?>) row("users", "id", 1001L).get("auth_photos");
        String url = (String) photos.get(photos.size() - 1);
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        // Flag 2 with a photo URL puts the same screen into review mode.
        UpLoadPictureActivity review = start(UpLoadPictureActivity.class, intent(UpLoadPictureActivity.class).putExtra("flag", 2).putExtra("photo", url));
        assertTrue(texts(review).contains("照片审核"));
    }

    @Test
    public void J62_changeAvatar() throws Exception {
        login("13800000000", "123456");
        String old = (String) row("users", "id", 1001L).get("avatar");
        ChangeheadIconActivity a = start(ChangeheadIconActivity.class, intent(ChangeheadIconActivity.class).putExtra("icon", old));
        pickAndCrop(a, R.id.relative);
        // The upload only starts after the crop result comes back, so this waits for the server
        // row to change.
        assertTrue(idleUntil(() -> !old.equals(row("users", "id", 1001L).get("avatar"))));
        assertTrue(new URL((String) row("users", "id", 1001L).get("avatar")).openStream().readAllBytes().length > 0);
    }

    @Test
    public void J63_messages() {
        login("13800000000", "123456");
        MessageActivity m = start(MessageActivity.class, intent(MessageActivity.class));
        assertTrue(idleUntil(() -> texts(m).containsAll(Arrays.asList("报名成功", "出行提醒"))));
        RecyclerView list = m.findViewById(R.id.pullable_content);
        // Clicks only the row showing that message, among the children laid out so far.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains("报名成功")) list.getChildAt(i).performClick();
        Intent page = next(m);
        assertEquals("http://api.campus-trips.example/h5/msg1.html", page.getStringExtra("wburl"));
        CommonWebView w = start(CommonWebView.class, page);
        assertTrue(shadowOf((WebView) w.findViewById(R.id.webview_activity_webView)).getLastLoadedUrl().startsWith("http://api.campus-trips.example/h5/msg1.html?token="));
        assertTrue(texts(start(MessageDetailsActivity.class, intent(MessageDetailsActivity.class))).contains("消息"));
    }

    @Test
    public void J63_failedLoadMoreAsksAgain() throws Exception {
        UnreachedScreensTest.login("token-1001");
        try {
            for (int i = 0; i < 9; i++) UnreachedScreensTest.post("UserCenter/recharge", "token=token-1001&money=1");
            MessageActivity m = start(MessageActivity.class, intent(MessageActivity.class));
            assertTrue(idleUntil(() -> m.findViewById(R.id.pullable_content) != null)); // the loading view stands in for it until the first page
            View list = m.findViewById(R.id.pullable_content);
            assertTrue(idleUntil(() -> UnreachedScreensTest.rows(list).contains("充值订单已创建")));
            UnreachedScreensTest.expired(() -> m.onLoadMore(null));
            m.onLoadMore(null);
            assertTrue(idleUntil(() -> UnreachedScreensTest.rows(list).contains("报名成功")));
        } finally {
            // The posted recharges stay in the server, so it is restarted on the plain seed for
            // the tests after this one.
            UnreachedScreensTest.restartServer(null);
        }
    }

    @Test
    public void J64_merchantCentre() {
        ProvidersCenterActivity p = start(ProvidersCenterActivity.class, intent(ProvidersCenterActivity.class));
        assertTrue(texts(p).containsAll(Arrays.asList("商户中心", "250", "5", "1800")));
        click(p, R.id.my_itme_view_4);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("需要对接H5页面"));
    }

    @Test
    public void J65_oldGuidePage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GuidFragment.newInstance(3)).commitNow();
        View enter = host.findViewById(R.id.guide_fragment_tv);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertTrue(ApplicationContext.getInstance().getSpTools().ifGuide());
        assertEquals(MainActivity.class.getName(), next(host).getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void J66_otherWebHost() {
        login("13800000000", "123456");
        String page = "http://api.campus-trips.example/h5/about.html";
        CommonWebTwoView w = start(CommonWebTwoView.class, intent(CommonWebTwoView.class).putExtra("wbtitle", "公司介绍").putExtra("wburl", page));
        WebView web = w.findViewById(R.id.webview_activity_webView);
        // The page is loaded with ?token= and the stored token appended.
        assertEquals(page + "?token=" + ApplicationContext.getInstance().getSpTools().getUserToken(), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.campus-trips.example/h5/cert1.html");
        Intent link = next(w);
        CommonWebTwoView linked = start(CommonWebTwoView.class, link);
        WebView linkedWeb = linked.findViewById(R.id.webview_activity_webView);
        assertTrue(shadowOf(linkedWeb).getLastLoadedUrl().startsWith("http://api.campus-trips.example/h5/cert1.html?token="));
        ((YiaiWebJavaScript) shadowOf(linkedWeb).getJavascriptInterface("yanxuewebjs")).closeWinView(true);
        // Blanks the first web view, so the check after the result can only pass if the result
        // reloads the original page.
        web.loadUrl("about:blank");
        shadowOf(w).receiveResult(link, shadowOf(linked).getResultCode(), shadowOf(linked).getResultIntent());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page));
        ((YiaiWebJavaScript) shadowOf(web).getJavascriptInterface("yanxuewebjs")).hideTopBar();
        assertTrue(idleUntil(() -> w.findViewById(R.id.top_bar).getVisibility() == View.GONE));
    }

    /** J66: a link to a site outside the app's hosts opens in the browser, not in a new web screen that adds the token. */
    @Test
    public void J66_outsideLinkOpensInBrowser() {
        login("13800000000", "123456");
        CommonWebTwoView w = start(CommonWebTwoView.class, intent(CommonWebTwoView.class).putExtra("wburl", "http://api.campus-trips.example/h5/about.html"));
        WebView web = w.findViewById(R.id.webview_activity_webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html");
        Intent link = next(w);
        assertEquals(Intent.ACTION_VIEW + " https://www.example.com/news.html", link.getAction() + " " + link.getDataString());
    }

    @Test
    public void J67_placeholdersAndDemos() {
        SelectedCityActivity city = start(SelectedCityActivity.class, intent(SelectedCityActivity.class));
        assertTrue(texts(city).contains("地区选择"));
        assertEquals(3, ((Banner<?, ?>) start(DemoActivity.class, intent(DemoActivity.class)).findViewById(R.id.banner)).getRealCount());

        // The channel list fragment is laid over the city screen's content and fills in from the
        // server.
        city.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MechanismListOnlyChannelFragment.Companion.newInstance(1)).commitNow();
        assertTrue(idleUntil(() -> texts(city).contains("测试")));
        CityDialogFragment cities = CityDialogFragment.newInstance(new ArrayList<>(Arrays.asList("北京", "上海")), new ArrayList<>(Arrays.asList("杭州")));
        cities.show(city.getSupportFragmentManager(), "city");
        // the hot row shows its first city; the narrow dialog leaves no room for the second
        assertTrue(idleUntil(() -> cities.getView() != null && texts(cities.getView()).contains("北京")));
        cities.getView().findViewById(R.id.city_linearlayout_close).performClick();
        new CancellationDialog().show(city.getSupportFragmentManager(), "cancel");

        int[] chosen = {-1};
        OrderTypeSelectPop order = new OrderTypeSelectPop(city, city.findViewById(R.id.top_bar));
        // The listener receives the index of the chosen entry; the second entry gives 1.
        order.setOnItemClickListener(i -> chosen[0] = i);
        order.getContentView().findViewById(R.id.tv2).performClick();
        assertEquals(1, chosen[0]);
        PicturePopupViewPager pager = new PicturePopupViewPager(city, city.findViewById(R.id.top_bar), 1, () -> { });
        // Two file entries are given, and the counter reads 2/2.
        pager.showImgForFile(new ArrayList<>(Arrays.asList("", "")));
        assertTrue(texts(pager.getContentView()).contains("2/2"));
        boolean[] removed = {false};
        // The callback is a Kotlin function, so it has to return Unit.INSTANCE. Clicking the
        // positive button must call it.
        RemoveDialog.INSTANCE.show(city, "移除", "确定移除学生卡？", (dialog, which) -> { removed[0] = true; return Unit.INSTANCE; })
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(idleUntil(() -> removed[0]));

        login("13700000000", "123456");
        GuardManagerActivity guard = start(GuardManagerActivity.class, intent(GuardManagerActivity.class));
        AddStudentDialog add = AddStudentDialog.Companion.newInstance("868120300000001", "");
        add.show(guard.getSupportFragmentManager(), "add");
        assertTrue(idleUntil(() -> add.getView() != null && texts(add.getView()).contains("868120300000001")));
        ((TextView) add.getView().findViewById(R.id.etName)).setText("李小雨");
        add.getView().findViewById(R.id.tvConfirm).performClick();
        // Waits for both the server row and the screen closing, since the screen finishes only
        // after the server has answered.
        assertTrue(idleUntil(() -> row("cards", "IMEI", "868120300000001") != null && guard.isFinishing()));
    }

    @Test
    public void J67_cityDialogListsTheNormalCities() {
        SelectedCityActivity city = start(SelectedCityActivity.class, intent(SelectedCityActivity.class));
        CityDialogFragment cities = CityDialogFragment.newInstance(new ArrayList<>(Arrays.asList("北京", "上海")), new ArrayList<>(Arrays.asList("杭州")));
        cities.show(city.getSupportFragmentManager(), "city");
        assertTrue(idleUntil(() -> cities.getView() != null && texts(cities.getView().findViewById(R.id.address_normal)).contains("杭州")));
        assertFalse(texts(cities.getView().findViewById(R.id.address_normal)).contains("北京"));
    }

    @Test
    public void J67_pictureViewerShowsImages() {
        SelectedCityActivity city = start(SelectedCityActivity.class, intent(SelectedCityActivity.class));
        PicturePopupViewPager urls = new PicturePopupViewPager(city, city.findViewById(R.id.top_bar), 0, () -> { });
        urls.showImgForUrl(new ArrayList<>(Arrays.asList("http://api.app.example/img/1.png")));
        assertTrue(idleUntil(() -> pagesShown(urls)));
        PicturePopupViewPager drawables = new PicturePopupViewPager(city, city.findViewById(R.id.top_bar), 0, () -> { });
        drawables.showImgForDrawable(new ArrayList<>(Arrays.asList(R.mipmap.banner)));
        assertTrue(idleUntil(() -> pagesShown(drawables)));
    }

    /** Every page the pager holds shows an image. */
    static boolean pagesShown(PicturePopupViewPager p) {
        // Reads the page views the pager has created, each expected to be an ImageView.
        ViewGroup pages = p.getContentView().findViewById(R.id.show_picture_viewpager_popupwindow_viewPager);
        // A single page without a drawable is enough to fail.
        for (int i = 0; i < pages.getChildCount(); i++) if (((ImageView) pages.getChildAt(i)).getDrawable() == null) return false;
        // An empty pager does not count as shown.
        return pages.getChildCount() > 0;
    }

    /** J67: two channel pages of the organisation list each have their own list. */
    @Test
    public void J67_channelPagesOwnLists() {
        SelectedCityActivity city = start(SelectedCityActivity.class, intent(SelectedCityActivity.class));
        Fragment one = MechanismListOnlyChannelFragment.Companion.newInstance(0), two = MechanismListOnlyChannelFragment.Companion.newInstance(1);
        city.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).add(android.R.id.content, two).commitNow();
        RecyclerView a = one.requireView().findViewById(R.id.recyclerView), b = two.requireView().findViewById(R.id.recyclerView);
        assertNotSame(a.getAdapter(), b.getAdapter());
    }
}
