/*
 * Binds a device to the user's account after the user enters the device number, the device name
 * and an SMS code. The code button passes the entered number to VerificationCodeTools. On success,
 * ver_success stores the returned key in mKey, disables the button and starts a thread that counts
 * down once per second through the base handler, and handleMessage updates the label and
 * re-enables the button at zero. The confirm button requires all three fields, then appedDevice
 * posts them with mKey to "UserCenter/bindDevice", posts event 18 on success and closes the
 * screen.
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
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 激活净水机
 */
public class AppendDeviceActivity extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private RelativeLayout top_bar;
    private TextView get_regist_yzm_btn;
    private EditText edit1, edit2, edit3;
    private TextView sureBtn;
    /**
     * Key from ver_success, sent as "sign"; it stays null if the user confirms without having
     * requested a code.
     */
    private String mKey;

    public static final int MSG_TIME_CODE = 0;
    public static final int MSG_RESEND_CODE = 1;
    /**
     * Decremented on the countdown thread and read on the main thread through handler messages;
     * MSG_RESEND_CODE puts it back to 60.
     */
    int countdown = 60;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_append_device;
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
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("激活设备");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        get_regist_yzm_btn = (TextView) findViewById(R.id.add_jsj_get_yzm_btn);
        get_regist_yzm_btn.setOnClickListener(this);
        edit1 = (EditText) findViewById(R.id.jsj_number_input);
        edit2 = (EditText) findViewById(R.id.jsj_name_input);
        edit3 = (EditText) findViewById(R.id.add_jsj_sms_yanzhengmaET);
        sureBtn = (TextView) findViewById(R.id.append_jsj_device_btn);
        sureBtn.setOnClickListener(this);
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        // The number is read before the switch, so a code request uses the current input even when
        // it is empty.
        String str = edit1.getText().toString();
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.add_jsj_get_yzm_btn:
                VerificationCodeTools.GetVerificationCOde(AppendDeviceActivity.this, 5, str, this);
                break;
            case R.id.append_jsj_device_btn:
                // Fields are checked in order (number, name, code); the first empty one shows its
                // prompt and stops the bind.
                if(StringUtil.isEmpty(edit1.getText().toString())){
                    SnackbarUtils.showToastTop(this, "请输入净水机编号！");
                    return;
                }
                if(StringUtil.isEmpty(edit2.getText().toString())){
                    SnackbarUtils.showToastTop(this, "请输入净水机的名称！");
                    return;
                }
                if(StringUtil.isEmpty(edit3.getText().toString())){
                    SnackbarUtils.showToastTop(this, "请输入短信验证码！");
                    return;
                }
                appedDevice();
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == MSG_TIME_CODE) {
            // Each tick shows the current value, for example "60秒", then "59秒" a second later.
            this.get_regist_yzm_btn.setText(this.countdown + "秒");
        } else if (msg.what == MSG_RESEND_CODE) {
            this.get_regist_yzm_btn.setText("重发");
            this.get_regist_yzm_btn.setClickable(true);
            // Resetting lets the next successful request count down from 60 again.
            this.countdown = 60;
        }
    }

    /**
     * 绑定、激活设备
     */
    private void appedDevice(){
        Map<String, Object> params = ParamUtil.init();
        params.put("device_number", edit1.getText().toString());
        params.put("device_name", edit2.getText().toString());
        params.put("yzm", edit3.getText().toString());
        params.put("sign", mKey);
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/bindDevice", params), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult bean, int responseCode, String responseMsg) {
                super.onSuccess(bean, responseCode, responseMsg);

                //如果激活成功刷新一下设备列表
                EventBus.getDefault().post(new EventCenter(18));
                onBackPressed();
            }
        });
    }

    @Override
    public void ver_success(String data) {
        mKey = data;
        this.get_regist_yzm_btn.setClickable(false);
        // The label starts as the bare number and becomes "N秒" on the first tick.
        this.get_regist_yzm_btn.setText("" + this.countdown);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Trace: at 60 it sends a tick, sleeps one second and drops to 59, and so on until
                // the tick showing 1 is followed by a drop to 0. The loop then ends, and the
                // resend message re-enables the button.
                while (true) {
                    if (countdown <= 0) {
                        break;
                    }
                    AppendDeviceActivity.this.handler.sendEmptyMessage(MSG_TIME_CODE);
                    if (countdown <= 0) {
                        break;
                    }

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown -= 1;
                }
                AppendDeviceActivity.this.handler.sendEmptyMessage(MSG_RESEND_CODE);
            }
        }).start();
    }

    @Override
    public void ver_fail() {
        // The button was never disabled on this path, so the user can request again at once.
        SnackbarUtils.showToastTop(AppendDeviceActivity.this, "获取验证码失败!");
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
