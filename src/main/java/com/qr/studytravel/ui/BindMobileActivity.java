/*
 * Changes the bound mobile number. "Get code" asks VerificationCodeTools to send a verification
 * code to the new number; on success, ver_success keeps the returned key in mKey and starts a
 * countdown thread. That thread posts messages which handleMessage turns into button text. Confirm
 * needs the new number, the code and mKey, then posts to UserCenter/editBindMobile. A non-null
 * result is stored as the user token, an event with code 3 is broadcast, and the screen closes.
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
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Implementing Vercode_ResponseListener lets the code request report back through ver_success and
 * ver_fail.
 */
public class BindMobileActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener{

    private RelativeLayout top_bar;//头部控件
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;

    private TextView currentMobile;
    private EditText newMobile;
    private EditText confirmCode;
    private TextView getCode;
    private TextView confirm;

    private String mobile = "";
    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras.containsKey("mobile")){
            mobile = extras.getString("mobile");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView)top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("修改绑定手机");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        currentMobile = (TextView)findViewById(R.id.currentMobile);
        newMobile = (EditText)findViewById(R.id.newMobile);
        confirmCode = (EditText)findViewById(R.id.confirmCode);
        getCode = (TextView)findViewById(R.id.getCode);
        confirm = (TextView)findViewById(R.id.bindphone_activity_confirmTv);
        getCode.setOnClickListener(this);
        confirm.setOnClickListener(this);

        currentMobile.setText("当前使用手机号码："+mobile);
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg: {
                onBackPressed();
                break;
            }
            case R.id.getCode:
                // The new number is only checked for being empty before the code request.
                if(newMobile.getText().toString().equals("")){
                    SnackbarUtils.showToastTop(this,"请输入新手机号");
                    return;
                }
                // The request passes type 2 and the new number, with this activity as both context
                // and listener.
                VerificationCodeTools.GetVerificationCOde(this,2,newMobile.getText().toString(),this);
                break;
            case R.id.bindphone_activity_confirmTv:
                String newMobileval = newMobile.getText().toString();
                String confirmCodeval = confirmCode.getText().toString();
                if(newMobileval.equals("")){
                    SnackbarUtils.showToastTop(this,"请输入新手机号");
                    return;
                }
                if(confirmCodeval.equals("")){
                    SnackbarUtils.showToastTop(this,"请输入验证码");
                    return;
                }
                // mKey stays null until ver_success has run. It is not cleared when the countdown
                // ends, so a later confirm reuses the key from the most recent successful request.
                if(mKey == null){
                    SnackbarUtils.showToastTop(this,"请获取验证码");
                    return;
                }
                submit(confirmCodeval,newMobileval);
                break;
        }
    }
    private void submit(String yzm,String newmobile){
        Map<String,Object> map = ParamUtil.init();
        map.put("yzm",yzm);
        map.put("mobile",newmobile);
        // The key returned by the code request is sent as "sign".
        map.put("sign",mKey);
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/editBindMobile",map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this){
            @Override
            public void onSuccess(NetResult result, int id, String hint) {
                super.onSuccess(result, id, hint);
                if(result == null){
                    SnackbarUtils.showToastTop(BindMobileActivity.this,"绑定手机号失败!");
                    return;
                }
                // The new user token is read from the result's err_msg field and saved through
                // SpTools.
                String user_token = result.getErr_msg();
                ApplicationContext.getInstance().getSpTools().SetUserToken(user_token);
                // Broadcasts event code 3 with a success message to EventBus subscribers before
                // going back.
                EventBus.getDefault().post(new EventCenter<>(3,"修改绑定手机成功！"));
                onBackPressed();
            }

            @Override
            public void onFailure(int id, String hint) {
                super.onFailure(id, hint);
            }
        });
    }
    /**
     * countdown is shared: the background thread decrements it, and handleMessage displays it and
     * resets it to 60.
     */
    int countdown =60;
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // MSG_TIME_CODE shows the current count; MSG_RESEND_CODE re-enables the button with "重发"
        // and resets the count for the next request.
        if (msg.what == MSG_TIME_CODE){
            getCode.setText(countdown+"秒");
        }else if(msg.what == MSG_RESEND_CODE){
            getCode.setText("重发");
            getCode.setClickable(true);
            countdown = 60;
        }
    }
    public static final int MSG_TIME_CODE =0;
    public static final int MSG_RESEND_CODE =1;

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    private String mKey;

    @Override
    public void ver_success(String mKey) {
        this.mKey =mKey;
        // The button stays unclickable until MSG_RESEND_CODE re-enables it, so no new request can
        // start during the countdown.
        getCode.setClickable(false);
        getCode.setText(""+countdown);
        // The thread sends a tick, sleeps about a second, then decrements. Starting from 60, it
        // sends 60 ticks showing 60 down to 1, then one resend message. The view changes happen in
        // handleMessage rather than on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdown > 0){
                    handler.sendEmptyMessage(MSG_TIME_CODE);
                    if(countdown<=0){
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

    @Override
    public void ver_fail() {
        // On failure the button stays clickable and mKey keeps its previous value.
        SnackbarUtils.showToastTop(this,"获取验证码失败!");
    }
}
