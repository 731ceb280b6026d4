/*
 * Resets the login password using a phone number, an SMS verification code and a new password.
 * Requesting a code calls VerificationCodeTools with type 2; on success ver_success stores the
 * returned key in mKey and starts a background countdown that posts MSG_TIME_CODE and
 * MSG_RESEND_CODE, which handleMessage turns into button text. Confirming validates the three
 * fields and sends findpwd with the hashed password and mKey; a successful reply logs the user
 * out, clears the stored user, posts EventCenter code 18 and closes the page with RESULT_OK.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ForgetLoginPasswordActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {
    private RelativeLayout top_bar;
    /**
     * 标题栏两侧的按钮
     */
    private ImageView top_bar_backImg, top_bar_helpImg;
    /**
     * 标题栏内容栏的控件
     */
    private TextView top_bar_titleTv, top_bar_rightTv;

    /**
     * Message codes sent by the countdown thread and handled in handleMessage.
     */
    public static final int MSG_TIME_CODE = 0;// 计时
    public static final int MSG_RESEND_CODE = 1;// 计时结束提示重新发送验证码
    /**
     * Seconds left before a code can be requested again; the countdown thread decrements it and
     * MSG_RESEND_CODE resets it to 60 on the main thread.
     */
    int countdown = 60;

    private TextView get_regist_yzm_btn;//验证码
    private TextView sureBtn;
    private EditText edit1, edit2, edit3;



    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);

        top_bar_titleTv.setText("重设密码");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        get_regist_yzm_btn = (TextView) findViewById(R.id.forgettradepassword_yzm_btn);
        get_regist_yzm_btn.setOnClickListener(this);
        edit1 = (EditText) findViewById(R.id.forgetloginpassword_phoneET);
        edit2 = (EditText) findViewById(R.id.forgetloginpassword_yanzhengmaET);
        edit3 = (EditText) findViewById(R.id.forgetloginpassword_newpasswordET);
        sureBtn = (TextView) findViewById(R.id.forgetloginpassword_sureTV);
        sureBtn.setOnClickListener(this);
    }

    /**
     * Key returned by the verification-code request and sent with findpwd; it stays null until
     * ver_success has run.
     */
    private String mKey;

    @Override
    public void onClick(View v) {
        // Read on every click, though only the code-request branch uses this copy.
        String mobile = edit1.getText().toString();
        switch (v.getId()) {
            case R.id.forgetloginpassword_sureTV:
                // Checks only that the field is non-empty, not the number's format.
                if (StringUtil.isEmpty(edit1.getText().toString())) {
                    SnackbarUtils.showToastTop(this,"请输入正确手机号！");
                    return;
                }

                if (StringUtil.isEmpty(edit2.getText().toString())) {
                    SnackbarUtils.showToastTop(this,"请输入验证码！");
                    return;
                }

                String pwd=edit3.getText().toString();
                if (StringUtil.isEmpty(pwd)) {
                    SnackbarUtils.showToastTop(this,"请输入密码！");
                    return;
                }else if(pwd.length()<6||pwd.length()>18){
                    SnackbarUtils.showToastTop(this,"密码位数为6-18位！");
                    return;
                }

                resetpassword();
                break;
            case R.id.forgettradepassword_yzm_btn:
                if (StringUtil.isEmpty(mobile)) {
                    SnackbarUtils.showToastTop(this,"请输入正确手机号！");
                    return;
                }
                // 2 is passed as the code type; the outcome arrives in ver_success or ver_fail.
                VerificationCodeTools.GetVerificationCOde(this, 2, mobile, this);
                break;
            //标题栏左侧返回符，左上角
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_TIME_CODE:
                // Shows the value countdown holds when the message is handled, not when it was
                // sent.
                get_regist_yzm_btn.setText(countdown + "秒");
                break;
            case MSG_RESEND_CODE:
                get_regist_yzm_btn.setText("重发");
                get_regist_yzm_btn.setClickable(true);
                // Restores the full 60 seconds for the next request.
                countdown = 60;
                break;
        }
    }

    private void resetpassword() {
        Map<String, Object> bmap = ParamUtil.init();
        bmap.put("mobile", edit1.getText().toString());
        bmap.put("code", edit2.getText().toString());
        // Only the MD5 hash of the new password is sent.
        bmap.put("password", MD5Util.MD5(edit3.getText().toString()));
        bmap.put("key", mKey);
        CallNet.callNetNohttp(ParamUtil.createMy("findpwd",bmap), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult result, int retcode, String retmsg) {
                super.onSuccess(result, retcode, retmsg);
                // The server accepted the new password, so the local session is ended and the
                // stored user cleared before the event is posted.
                ApplicationContext.getInstance().getSpTools().logout();
                ApplicationContext.getInstance().getSpTools().clearUser();
                EventBus.getDefault().post(new EventCenter(18));
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    @Override
    public void ver_success(String mKey_) {
        mKey = mKey_;
        // Disabled so a second request cannot start another countdown thread while one is running.
        get_regist_yzm_btn.setClickable(false);
        get_regist_yzm_btn.setText(countdown + "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass posts one tick, sleeps one second and decrements, so starting from 60
                // the button counts down for about 60 seconds; when countdown reaches 0 the loop
                // exits and MSG_RESEND_CODE re-enables the button.
                while (countdown > 0) {
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0)
                        break;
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

    @Override
    public void ver_fail() {
        SnackbarUtils.showToastTop(this,"获取验证码失败!");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.forgetloginpassword;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


}
