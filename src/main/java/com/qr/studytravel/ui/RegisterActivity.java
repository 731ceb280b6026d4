/*
 * Collects a phone number, SMS verification code and password, then registers the account through
 * the "register2" request. Tapping the code button validates the phone and asks
 * VerificationCodeTools for a code. Its success callback stores the returned key and starts a
 * 60-second background countdown, whose messages update the button through handleMessage.
 * Submission requires that key, so a code must be requested before registering. The screen also
 * closes itself when event code 2 arrives on the event bus.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.ClickableText;
import com.qr.studytravel.tools.CommonLinkMovementMethod;
import com.qr.studytravel.tools.H5Tools;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.SpannedTextUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.webview.CommonWebView;

import java.util.Map;

public class RegisterActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {
    // handler msg what
    public static final int MSG_TIME_CODE = 0;
    /**
     * Sent once when the countdown thread finishes; handleMessage then re-enables the button and
     * resets countdown to 60 for the next request.
     */
    public static final int MSG_RESEND_CODE = 1;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private RelativeLayout top_bar;
    private TextView top_bar_titleTv, top_bar_rightTv;

    private TextView get_regist_yzm_btn, sureBtn, login_activity_lj_loginTV, readMe;
    private EditText edit1, edit2, edit4;
    /**
     * Key returned with a successfully requested verification code; it stays null until
     * ver_success runs, and submit is refused while it is null.
     */
    private String mKey;
    /**
     * Seconds left before another code may be requested; the background thread decrements it while
     * handleMessage reads it on the main thread.
     */
    int countdown = 60;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.register_activity_old;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {


        get_regist_yzm_btn = (TextView) findViewById(R.id.register_activity_yzm_btn);
        get_regist_yzm_btn.setOnClickListener(this);

        login_activity_lj_loginTV = (TextView) findViewById(R.id.login_activity_lj_loginTV);
        edit1 = (EditText) findViewById(R.id.register_activity_phoneET);
        edit2 = (EditText) findViewById(R.id.register_activity_yanzhengmaET);
        edit4 = (EditText) findViewById(R.id.register_activity_newpasswordET);
        sureBtn = (TextView) findViewById(R.id.register_activity_sureTV);
        sureBtn.setOnClickListener(this);
        login_activity_lj_loginTV.setOnClickListener(this);
        readMe = (TextView) findViewById(R.id.readMe);
        readMe.setMovementMethod(CommonLinkMovementMethod.getInstance());
        // The clickable agreement title calls H5Tools.GetH5Url with the "h5_fwxy" key and then
        // opens CommonWebView with a title extra.
        readMe.setText(SpannedTextUtil.getBuilder("注册即表示同意", this)
                .append("《智慧研学用户协议》")
                .setClickSpan(new ClickableText(this, getResources().getColor(R.color.redF15815), 14, new ClickableText.TextOnClickListener() {
                    @Override
                    public void onClick() {
                        H5Tools.GetH5Url(RegisterActivity.this, "h5_fwxy", "注册协议");
                        Intent intent = new Intent(RegisterActivity.this, CommonWebView.class);
                        intent.putExtra("wbtitle", "注册协议");
                        intent.putExtra("wburl", "");
                        startActivityNow(intent);
                    }
                })).append(" ").create());
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Code 2 is what SettingTransactionPasswordActivity posts after a successful
        // setPayPassword call; receiving it closes this registration screen too.
        switch (eventCenter.getEventCode()) {
            case 2:
                finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Read once before the switch, so the code branch and the submit branch both use this same
        // snapshot for the length check.
        String phone = edit1.getText().toString();
        switch (v.getId()) {
            case R.id.register_activity_yzm_btn:
                if (StringUtil.isEmpty(phone)) {
                    SnackbarUtils.showToastTop(this, "请输入正确手机号！");
                    return;
                }
                // Only the character count is checked, so "1381234567" (10 chars) is rejected
                // while any 11-character entry passes.
                if (phone.length() != 11) {
                    SnackbarUtils.showToastTop(this, "请输入合理的手机号！");
                    return;
                }
                // The result comes back through ver_success, which stores the key and starts the
                // countdown, or through ver_fail.
                VerificationCodeTools.GetVerificationCOde(this, 1, phone, this);

                break;

            case R.id.login_activity_lj_loginTV:
                this.onBackPressed();
                break;

            case R.id.register_activity_sureTV:
                // Checks run in order (phone present, 11 chars, code present, password present,
                // password length, key present), and the first failure shows a toast and stops.
                if (StringUtil.isEmpty(edit1.getText().toString())) {
                    SnackbarUtils.showToastTop(this, "请输入正确手机号！");
                    return;
                }
                if (phone.length() != 11) {
                    SnackbarUtils.showToastTop(this, "请输入合理的手机号！");
                    return;
                }
                if (StringUtil.isEmpty(edit2.getText().toString())) {
                    SnackbarUtils.showToastTop(this, "请输入验证码！");
                    return;
                }
                String psw = edit4.getText().toString().trim();
                if (StringUtil.isEmpty(psw)) {
                    SnackbarUtils.showToastTop(this, "请输入登录密码！");
                    return;
                }
                // Length is measured after trimming; for example, a 5-character password is
                // rejected and the field is cleared so it must be typed again.
                if(psw.length()<6||psw.length()>18){
                    SnackbarUtils.showToastTop(this, "密码位数为6-18位！");
                    edit4.setText("");
                    return;
                }
                // A null key means no code request has succeeded in this activity instance, even
                // if a code was typed in by hand.
                if (mKey == null) {
                    SnackbarUtils.showToastTop(this, "请点击获取验证码！");
                    return;
                }
                submit(edit1.getText().toString(), edit4.getText().toString(), edit2.getText().toString(), mKey);
                break;
        }
    }

    /**
     * Builds the request on top of ParamUtil.init(), sending the password only as its MD5 hash
     * along with the code and key. Errors are left to ConnectTask's default onFailure handling.
     */
    private void submit(String phone, String psw, String yzm, String mkey) {
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", phone);
        map.put("password", MD5Util.MD5(psw));
        map.put("code", yzm);
        map.put("key", mkey);
        CallNet.callNetNohttp(ParamUtil.create("register2", map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult result, int type, String msg) {
                super.onSuccess(result, type, msg);
                // On success the server's err_msg text is shown to the user, and then the screen
                // is left through onBackPressed.
                SnackbarUtils.showToastTop(RegisterActivity.this, result.getErr_msg());
                RegisterActivity.this.onBackPressed();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Both codes come from the countdown thread started in ver_success, so the button text is
        // only changed on this thread.
        switch (msg.what) {
            case MSG_TIME_CODE:
                get_regist_yzm_btn.setText(countdown + "秒");
                break;
            case MSG_RESEND_CODE:
                get_regist_yzm_btn.setText("重发");
                get_regist_yzm_btn.setClickable(true);
                countdown = 60;
                break;
        }
    }

    /**
     * Disabling the button keeps further taps from starting a second countdown thread while this
     * one runs.
     */
    @Override
    public void ver_success(String str) {
        mKey = str;
        get_regist_yzm_btn.setClickable(false);
        get_regist_yzm_btn.setText(countdown + "");
        // Trace: with countdown at 60, the thread sends MSG_TIME_CODE for 60, 59, … 1, one second
        // apart. Once countdown reaches 0 the loop exits and MSG_RESEND_CODE is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdown > 0) {
                    // 告诉主线程更新倒计时的值
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000); // 线程休眠一秒的时间(1000毫秒)
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                // 发送一个改变Button显示的消息
                handler.sendEmptyMessage(MSG_RESEND_CODE);
            }
        }).start();

    }

    @Override
    public void ver_fail() {
        // No key is stored and the button stays clickable, so the user can request a code again.
        SnackbarUtils.showToastTop(this, "获取验证码失败!");

    }
}
