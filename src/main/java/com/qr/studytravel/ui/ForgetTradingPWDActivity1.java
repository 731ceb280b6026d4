/*
 * First step of a verification-code flow: the user enters a phone number, requests an SMS code and
 * types it in, then moves on to ForgetTradingPWDActivity2 with the phone, the code, the key from
 * the code request and the incoming flag. The flag extra decides which verification-code type is
 * requested. After a successful request, a background countdown driven through handler messages
 * disables the code button for 60 seconds. The page is registered on EventBus and finishes itself
 * when event code 5 arrives.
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

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

public class ForgetTradingPWDActivity1 extends BaseActivity implements VerificationCodeTools.Vercode_ResponseListener {
    private RelativeLayout top_bar;
    /**
     * 标题栏两侧的按钮
     */
    private ImageView top_bar_backImg, top_bar_helpImg;
    /**
     * 标题栏内容栏的控件
     */
    private TextView top_bar_titleTv, top_bar_rightTv;

    private EditText editMobile,editCode;
    private TextView nextStep,getCode;
    private String mKey;
    public static final int MSG_TIME_CODE = 0;// 计时
    public static final int MSG_RESEND_CODE = 1;// 计时结束提示重新发送验证码
    int countdown = 60;

    /**
     * Set from the "flag" extra and 0 when that extra is absent; passed on to the next step
     * unchanged.
     */
    private int flag;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if(extras.containsKey("flag")){
            flag=extras.getInt("flag");
        }
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);

        top_bar_titleTv.setText("忘记密码");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        editMobile=(EditText)findViewById(R.id.editMobile);
        editCode=(EditText)findViewById(R.id.editCode);
        nextStep=(TextView)findViewById(R.id.nextStep);
        getCode=(TextView)findViewById(R.id.getCode);
        nextStep.setOnClickListener(this);
        getCode.setOnClickListener(this);
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Any EventCenter with code 5 finishes this page; other codes are ignored.
        if(eventCenter.getEventCode()==5){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //标题栏左侧返回符，左上角
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;

            case R.id.getCode:// 获取验证码
                String mobile = editMobile.getText().toString();
                // Only the exact empty string is rejected, so input made of spaces passes.
                if (mobile.equals("")) {
                    SnackbarUtils.showToastTop(this,"请输入手机号");
                    return;
                }

                // 按页面来源选择验证码类型
                int code_type=0;
                // Flag 1 requests type 3, flag 2 type 4 and flag 3 type 6; any other flag,
                // including the default 0, requests type 0.
                switch(flag){
                    case 1:
                        code_type=3;
                        break;
                    case 2:
                        code_type=4;
                        break;
                    case 3:
                        code_type=6;
                        break;
                }
                VerificationCodeTools.GetVerificationCOde(this, code_type, mobile, this);
                break;
            case R.id.nextStep://下一步
                String mobile_1 = editMobile.getText().toString();
                String code1 = editCode.getText().toString();
                if (mobile_1.equals("")) {
                    SnackbarUtils.showToastTop(this,"请输入手机号");
                    return;
                }
                if (code1.equals("")) {
                    SnackbarUtils.showToastTop(this,"请输入验证码");
                    return;
                }
                Intent intent=new Intent(this,ForgetTradingPWDActivity2.class);
                // mKey travels as "sign" and is null if no code request has succeeded on this
                // page.
                intent.putExtra("sign",mKey);
                intent.putExtra("mobile",mobile_1);
                intent.putExtra("code",code1);
                intent.putExtra("flag",flag);
                // This page is not finished here; it stays on the back stack until Back is pressed
                // or event code 5 arrives.
                startActivityNow(intent);
                break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_TIME_CODE:
                getCode.setText(countdown + "秒");
                break;
            case MSG_RESEND_CODE:
                getCode.setText("重发");
                getCode.setClickable(true);
                countdown = 60;
                break;
        }
    }

    @Override
    public void ver_success(String mKey_) {
        mKey=mKey_;
        // Disabled so a second request cannot start another countdown thread while one is running.
        getCode.setClickable(false);
        getCode.setText(countdown + "");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts down from 60 at one tick per second; at 0 the loop ends and
                // MSG_RESEND_CODE re-enables the button and resets countdown to 60.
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
        return R.layout.activity_forget_trading_pwd1;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Needed for eventBusResult to receive the code-5 event that closes this page.
        return true;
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
