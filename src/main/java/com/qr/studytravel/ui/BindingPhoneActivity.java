/*
 * Links a third-party login to a phone number. The user enters a phone number, requests a
 * verification code, then enters the code and a password and submits them together with the
 * third-party account id and type passed in the launching Intent. A code request goes through
 * VerificationCodeTools; its ver_success callback stores the returned key and starts a worker
 * thread that counts down once per second, posting MSG_TIME_CODE and finally MSG_RESEND_CODE to
 * handleMessage. The countdown field is shared by that thread and handleMessage. Submitting posts
 * all fields to third_login_bind and, on success, stores the returned user as logged in and opens
 * MainActivity.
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
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.UserBean;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.Map;

public class BindingPhoneActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private TextView tv_bind;
    private EditText ed_phone;
    private EditText ed_code;
    private TextView tv_getcode;
    /**
     * Key returned by ver_success for the requested code and sent as "key" on submit; it stays
     * null until a code request succeeds.
     */
    private String mKey;
    /**
     * Third-party login type parsed from the "type" extra and sent as third_type.
     */
    private int type;
    /**
     * Third-party account id from the "uid" extra, sent as account_key.
     */
    private String uid;
    private EditText ed_pwd;


    /**
     * Message what values: MSG_TIME_CODE refreshes the remaining seconds, and MSG_RESEND_CODE ends
     * the countdown and re-enables the code button.
     */
    public static final int MSG_TIME_CODE = 0;
    public static final int MSG_RESEND_CODE = 1;
    /**
     * Seconds left before another code may be requested. The countdown thread decrements it and
     * MSG_RESEND_CODE resets it to 60, so one countdown lasts about 60 seconds.
     */
    int countdown = 60;

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // The "type" extra is read as a string and parsed to an int, so the launcher must pass it
        // as a decimal string rather than an int extra.
        type = Integer.valueOf(intent.getStringExtra("type"));
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("绑定手机");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.bding_activity_yzm_btn);
        tv_getcode.setOnClickListener(this);
        ed_phone = (EditText) findViewById(R.id.biding_activity_phoneET);
        tv_bind = (TextView) findViewById(R.id.biding_phone_activity_sureTV);
        tv_bind.setOnClickListener(this);
        ed_pwd = (EditText) findViewById(R.id.bind_pwd);
        ed_pwd.setOnClickListener(this);

        ed_code = (EditText) findViewById(R.id.bding_activity_yanzhengmaET);
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Requests a code for the number as typed; the outcome comes back through ver_success or
     * ver_fail on this activity.
     */
    private void GetCode() {
        VerificationCodeTools.GetVerificationCOde(this, 1, ed_phone.getText().toString(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: //返回键
                onBackPressed();
                break;
            case R.id.bding_activity_yzm_btn: //验证码
                // Only an empty number is rejected before a code is requested; any other text is
                // sent unchanged.
                if (ed_phone.getText().toString().isEmpty()) {
                    Toast.makeText(this, "请输入手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                GetCode();

                break;
            case R.id.biding_phone_activity_sureTV: //确认按钮
                sumbitPhoneNum();
                break;

        }
    }

    /**
     * Sends the bind request without local validation. Empty phone, password or code go out as
     * empty strings, and mKey is null if no code was received.
     */
    private void sumbitPhoneNum() {
        Map<String, Object> param = ParamUtil.init();
        param.put("mobile", ed_phone.getText().toString());
        param.put("password", ed_pwd.getText().toString());
        param.put("third_type", type);
        param.put("account_key", uid);
        param.put("Code", ed_code.getText().toString());
        param.put("key", mKey);
        CallNet.callNetNohttp(ParamUtil.create("third_login_bind", param), new ConnectTask<UserBean>(new
                TypeToken<UserBean>() {
        }, this) {
            @Override
            public void onSuccess(UserBean entity, int code, String msg) {
                // The base callback runs first. The returned user is then stored as logged in
                // through getSpTools().login before MainActivity starts, so the next screen sees
                // the session.
                super.onSuccess(entity, code, msg);
                SnackbarUtils.showToastTop(BindingPhoneActivity.this, "登录成功!");
                ApplicationContext.getInstance().getSpTools().login(entity);
                startActivityNow(MainActivity.class);
            }

            @Override
            public void onFailure(int code, String data) {
                // Failure handling is left entirely to ConnectTask's default.
                super.onFailure(code, data);

            }
        });

    }

    /**
     * Applies the countdown's text changes, which the worker thread routes through here instead of
     * touching the views itself.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_TIME_CODE:
                // Shows "60秒" on the first tick and "1秒" on the last.
                tv_getcode.setText(countdown + "秒");
                break;
            case MSG_RESEND_CODE:
                tv_getcode.setText("重发");
                tv_getcode.setClickable(true);
                // Resetting here lets the next successful request count down from 60 again.
                countdown = 60;
                break;

        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    public void ver_success(String key) {
        // The key is saved before the countdown starts, so a later submit includes it.
        mKey = key;
        // The button stays unclickable for the whole countdown; only MSG_RESEND_CODE makes it
        // clickable again.
        tv_getcode.setClickable(false);
        tv_getcode.setText(countdown + "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting from 60, each pass posts a tick, sleeps one second and decrements, so
                // the button shows 60 down to 1. At 0 the loop ends and MSG_RESEND_CODE is posted.
                // An interrupted sleep is only logged, so that tick is shortened but the count
                // continues.
                while (countdown > 0) {
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                handler.sendEmptyMessage(MSG_RESEND_CODE);
            }
        }).start();
    }

    /**
     * A failed code request leaves the button clickable and the countdown unchanged.
     */
    @Override
    public void ver_fail() {

    }
}
