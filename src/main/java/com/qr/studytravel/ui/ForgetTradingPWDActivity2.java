/*
 * Completes a trading-password reset using values passed in by the launching Intent: sign, mobile,
 * code and flag. Tapping the confirm view checks the new password and its confirmation, then sends
 * the MD5 of the password with those values to Login/forgetPayPassword. On a non-null server
 * result it posts an EventBus event whose code depends on flag, then a second event with code 5,
 * and goes back. getBundleExtras has to fill the fields before submit runs, because the request
 * reads them directly.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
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
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ForgetTradingPWDActivity2 extends BaseActivity {


    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private RelativeLayout top_bar;
    private EditText editNewPwd;
    private EditText cerPwd;
    private TextView cer;
    /**
     * Filled from the launching extras. Each one stays an empty string when its key is absent and
     * is sent as-is in the request.
     */
    private String sign = "";
    private String mobile = "";
    private String code = "";
    /**
     * Selects which event code is posted on success. It stays 0 when the extra is missing, and
     * then no switch case below matches.
     */
    private int flag;

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("sign")) {
            sign = extras.getString("sign");
        }
        if (extras.containsKey("mobile")) {
            mobile = extras.getString("mobile");
        }
        if (extras.containsKey("code")) {
            code = extras.getString("code");
        }
        if(extras.containsKey("flag")){
            flag = extras.getInt("flag");
        }


    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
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

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_trading_pwd2;
    }

    @Override
    protected void initView() {
        // The title-bar views are looked up inside top_bar rather than in the whole layout. Only
        // the title and the back arrow stay visible, and the back arrow shares onClick with the
        // confirm view.
        top_bar =  findViewById(R.id.top_bar);
        top_bar_backImg = top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("忘记密码");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
        editNewPwd = findViewById(R.id.editNewPwd);
        cerPwd = findViewById(R.id.cerPwd);

        cer = findViewById(R.id.cer);
        cer.setOnClickListener(this);


    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cer:
                // The checks run in order and stop at the first failure. The length and mismatch
                // failures also clear both fields, so the user types both again; for example, a
                // five-character password shows the 6-18 message and empties both boxes. Input is
                // not trimmed, so spaces count toward the length.
                String newpsw = editNewPwd.getText().toString();
                String cerPws = cerPwd.getText().toString();

                if (newpsw.equals("")) {
                    SnackbarUtils.showToastTop(this, "请输入新密码");
                    return;
                }
                if (newpsw.length() < 6 || newpsw.length() > 18) {
                    SnackbarUtils.showToastTop(this, "交易密码为6-18位！");
                    editNewPwd.setText("");
                    cerPwd.setText("");
                    return;
                }
                if (cerPws.equals("")) {
                    SnackbarUtils.showToastTop(this, "请确认新密码");
                    return;
                }
                if (!cerPws.equals(newpsw)) {
                    SnackbarUtils.showToastTop(this, "两次输入的密码不一致，请重新输入！");
                    editNewPwd.setText("");
                    cerPwd.setText("");
                    return;
                }
                submit(newpsw);
                break;
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;


            default:
                break;
        }
    }

    private void submit(String newpsw) {
        Map<String,Object> map = ParamUtil.init();
        // The password is sent as its MD5 digest. The code used here is the field read from the
        // extras, not the callback parameter of the same name below.
        map.put("newpassword", MD5Util.MD5(newpsw));
        map.put("yzm", code);
        map.put("mobile",mobile);
        map.put("sign",sign);
        CallNet.callNetNohttp(ParamUtil.createMy("Login/forgetPayPassword", map), new ConnectTask<NetResult>(new TypeToken<NetResult>(){},this){

            @Override
            public void onSuccess(NetResult object, int code, String msg) {
                super.onSuccess(object, code, msg);
                // A null result leaves the screen open and posts nothing.
                if(object!=null){

                    // Maps flag to an event code; for example, flag 2 posts code 7 with the
                    // success message, while flag 0 posts nothing here.
                    switch (flag){
                        case 1:
                            EventBus.getDefault().post(new EventCenter<>(8,"交易密码修改成功！"));
                            break;
                        case 2:
                            EventBus.getDefault().post(new EventCenter<>(7,"交易密码修改成功！"));
                            break;
                        case 3:
                            EventBus.getDefault().post(new EventCenter<>(3,"交易密码修改成功！"));
                            break;
                    }

                    // Posted on every non-null result regardless of flag, before the screen goes
                    // back.
                    EventBus.getDefault().post(new EventCenter<>(5));
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }




}
