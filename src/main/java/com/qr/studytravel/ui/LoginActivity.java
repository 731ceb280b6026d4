/*
 * Login screen offering phone-and-password login and QQ or WeChat authorization through the Umeng
 * SDK, plus links to registration and password recovery. Password login validates the input, sends
 * the MD5 of the password to the login endpoint, saves the returned UserBean through SpTools, sets
 * result 100 and goes back. Third-party login first authorizes, then fetches platform info to read
 * a uid, and sends that uid with a type (1 WeChat, 2 QQ) to third_login. A failure saying no phone
 * is bound opens BindingPhoneActivity. The screen also listens on EventBus and shows toasts for
 * codes 2 and 18.
 */
package com.qr.studytravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.ThirdBean;
import com.qr.studytravel.bean.UserBean;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.LogUtil;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneET;
    private TextView sureTV;
    private TextView forgetTV;
    private TextView login_activity_registTV;
    private EditText passwordET;
    private ImageView qq_login;
    private ImageView weixin_login;
    /**
     * Holds the last uid read from platform info. It is set in the inner callbacks just before
     * thirdLogin, which also receives it as a parameter.
     */
    private String uid;

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    /**
     * QQ flow. The map from authorization is not used; a second getPlatformInfo call for QQ
     * supplies the uid. An error during authorization shows a login-failed toast, while errors or
     * a cancel while fetching info are ignored.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // Sends the uid with type 2; the WeChat path uses 1.
                    uid = map.get("uid");
                    thirdLogin(uid, 2);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            SnackbarUtils.showToastTop(LoginActivity.this, "登录失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    /**
     * WeChat flow, with the same two steps as authListener but for SHARE_MEDIA.WEIXIN. Every stage
     * only logs, so an error or a cancel leaves the screen without any message to the user.
     */
    private UMAuthListener wxauthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.e("微信登录", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.e("微信登录", "onComplete");
            umShareAPI.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    LogUtil.e("微信登录2", "onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    LogUtil.e("微信登录2", "onComplete");

                    uid = map.get("uid");
                    thirdLogin(uid, 1);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    LogUtil.e("微信登录2", "onError");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    LogUtil.e("微信登录2", "onCancel");
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    protected void initView() {
        phoneET = findViewById(R.id.login_activity_phoneET);
        sureTV = findViewById(R.id.login_activity_sureTV);
        forgetTV = findViewById(R.id.login_activity_forgetTV);
        login_activity_registTV = findViewById(R.id.login_activity_registTV);
        passwordET = findViewById(R.id.login_activity_passwordET);
        sureTV.setOnClickListener(this);
        forgetTV.setOnClickListener(this);
        login_activity_registTV.setOnClickListener(this);
        qq_login = findViewById(R.id.QQ_login);
        qq_login.setOnClickListener(this);
        weixin_login = findViewById(R.id.weixin_login);
        weixin_login.setOnClickListener(this);
        EventBus.getDefault().post(new MainActivity.BackHome());
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Registration lets eventBusResult below receive events. Only codes 2 and 18 produce a
        // toast, and all other codes are ignored.
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 2:
                SnackbarUtils.showToastTop(this, "注册成功！");
                break;
            case 18:
                SnackbarUtils.showToastTop(this, "登录密码修改成功！");
                break;


        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_activity_sureTV:
                String phone, password;
                // Both inputs are trimmed, so the 6-18 length rule applies to the password without
                // surrounding spaces; for example, " 12345 " trims to five characters and is
                // rejected. The checks stop at the first failure and, unlike the trading-password
                // screen, keep what was typed.
                phone = phoneET.getText().toString().trim();
                password = passwordET.getText().toString().trim();
                if (StringUtil.isEmpty(phone)) {
                    SnackbarUtils.showToastTop(this, "请输入手机号!");
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    SnackbarUtils.showToastTop(this, "请输入密码!");
                    return;
                }
                if (password.length() < 6 || password.length() > 18) {
                    SnackbarUtils.showToastTop(this, "密码位数为6到18位之间!");
                    return;
                }
                login(phone, password);

                break;
            case R.id.login_activity_registTV:
                startActivityNow(RegisterActivity.class);
                break;
            case R.id.login_activity_forgetTV:
                startActivityNow(ForgetLoginPasswordActivity.class);
                break;

            case R.id.QQ_login:
                // Starts QQ authorization. The SDK's result is forwarded to it by onActivityResult
                // below, and then authListener runs.
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.weixin_login:
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, wxauthListener);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to UMShareAPI, so the SDK can finish an authorization it
        // launched and call the listener given to doOauthVerify.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 以新任务方式打开登录页
     * @param context 上下文
     */
    public static void startAct(Activity context){
        Intent intent = new Intent(context,LoginActivity.class);
        // Starts login in a new task. The caller gets no result back, unlike with
        // startForReusltAct.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void startForReusltAct(Activity context,int requestcode){
        Intent intent = new Intent(context,LoginActivity.class);
        // Works with setResult(100) in login: the caller's onActivityResult sees resultCode 100
        // with isRefresh true after a successful password login. Third-party login sets no result.
        context.startActivityForResult(intent,requestcode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 登录
     */
    private void login(String phone, String password) {
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", phone);
        // The password goes out as its MD5 digest, the same way the trading-password reset sends
        // its new password.
        map.put("password", MD5Util.MD5(password));
        CallNet.callNetNohttp(ParamUtil.create("login", map), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
        }, this) {
            @Override
            public void onSuccess(UserBean object, int code, String msg) {
                super.onSuccess(object, code, msg);
                if (object != null) {
                    SnackbarUtils.showToastTop(LoginActivity.this, "登录成功!");
                    ApplicationContext.getInstance().getSpTools().login(object);
                    // setResult comes before onBackPressed, so the result is in place when the
                    // screen closes. A null UserBean leaves the screen open with no message.
                    setResult(100,new Intent().putExtra("isRefresh",true));
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Unlike the other callbacks here, this one does not call super.onFailure; it logs
                // the server message and shows it as-is.
                Log.d("TAG", msg);
                SnackbarUtils.showToastTop(LoginActivity.this, msg);
            }
        });
    }

    /**
     * 第三方登录，未绑定手机号时跳转绑定手机号
     */
    private void thirdLogin(String uid, int type) {
        Map<String, Object> map = ParamUtil.init();
        // account_key carries the platform uid, and third_type is 1 for WeChat or 2 for QQ.
        map.put("account_key", uid);
        map.put("third_type", type);
        CallNet.callNetNohttp(ParamUtil.create("third_login", map), new ConnectTask<ThirdBean>(new TypeToken<ThirdBean>() {
        }, this) {
            @Override
            public void onSuccess(ThirdBean object, int code, String msg) {
                super.onSuccess(object, code, msg);
                // Only a positive getCode() counts as logged in. In that case the ThirdBean is
                // saved and MainActivity is opened, with this screen left in place.
                if (object.getCode() > 0) {
                    ApplicationContext.getInstance().getSpTools().thirdlogin(object);
                    SnackbarUtils.showToastTop(LoginActivity.this, "登录成功");
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Matched by exact message text, so only that server message leads to phone
                // binding. The uid and type are passed on, with type converted to a String.
                if (msg.equals("未绑定手机号")) {
                    Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("type", String.valueOf(type));
                    startActivity(intent);
                }
            }
        });
    }

}
