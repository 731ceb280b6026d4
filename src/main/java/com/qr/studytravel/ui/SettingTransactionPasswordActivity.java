/*
 * Sets a transaction password at the end of a multi-step sign-up, sending it together with the
 * account, invite, bank and ID data passed in through extras. getBundleExtras stores those values,
 * onClick checks the two password fields, and submit posts everything to "Login/setPayPassword".
 * On success it posts event code 2, which RegisterActivity listens for to close itself, and then
 * goes back.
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
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class SettingTransactionPasswordActivity extends BaseActivity {
    private ImageView top_bar_backImg, top_bar_helpImg;
    private RelativeLayout top_bar;
    private TextView top_bar_titleTv, top_bar_rightTv;

    private EditText edit1, edit2;
    private TextView confirmTv;
    /**
     * These fields hold values handed over by the previous step; each starts as an empty string,
     * so a missing extra is sent as "".
     */
    private String mobile = "";
    private String pwd = "";
    private String yzm = "";
    private String yqm = "";
    private String sign = "";
    private String bankname = "";
    private String bankcard = "";
    private String bankdetail = "";
    private String bankcompany = "";
    private String idcard = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.settingtransactionpassword_activity;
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
    protected void getBundleExtras(Bundle extras) {

        // Each value is copied only when its key is present, so absent keys leave the empty-string
        // default in place.
        if (extras.containsKey("mobile")) {
            this.mobile = extras.getString("mobile");
        }
        if (extras.containsKey("pwd")) {
            this.pwd = extras.getString("pwd");
        }
        if (extras.containsKey("yzm")) {
            this.yzm = extras.getString("yzm");
        }
        if (extras.containsKey("yqm")) {
            this.yqm = extras.getString("yqm");
        }
        if (extras.containsKey("sign")) {
            this.sign = extras.getString("sign");
        }
        if (extras.containsKey("bankname")) {
            this.bankname = extras.getString("bankname");
        }
        if (extras.containsKey("bankcard")) {
            this.bankcard = extras.getString("bankcard");
        }
        if (extras.containsKey("bankdetail")) {
            this.bankdetail = extras.getString("bankdetail");
        }
        if (extras.containsKey("bankcompany")) {
            this.bankcompany = extras.getString("bankcompany");
        }
        if (extras.containsKey("idcard")) {
            this.idcard = extras.getString("idcard");
        }
    }

    @Override
    protected void initView() {

        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);


        top_bar_titleTv.setText("设置交易密码");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        edit1 = (EditText) findViewById(R.id.settingtransactionpassword_activity_edit1);
        edit2 = (EditText) findViewById(R.id.settingtransactionpassword_activity_edit2);
        confirmTv = (TextView) findViewById(R.id.settingtransactionpassword_activity_confirmTv);
        confirmTv.setOnClickListener(this);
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

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.settingtransactionpassword_activity_confirmTv:
                String psw1 = edit1.getText().toString();
                String psw2 = edit2.getText().toString();
                if (StringUtil.isEmpty(psw1)) {
                    SnackbarUtils.showToastTop(SettingTransactionPasswordActivity.this, "请输入交易密码！");
                    return;
                }
                // Length is checked on the untrimmed text; for example, a 5-character entry is
                // rejected and both fields are cleared.
                if(psw1.length()<6||psw1.length()>18){
                    SnackbarUtils.showToastTop(SettingTransactionPasswordActivity.this, "请输入6-18个字母或数字！");
                    edit1.setText("");
                    edit2.setText("");
                    return;
                }
                if (StringUtil.isEmpty(psw2)) {
                    SnackbarUtils.showToastTop(SettingTransactionPasswordActivity.this, "请确认交易密码！");
                    return;
                }
                // A mismatch clears both fields so that both must be entered again.
                if (!psw1.equals(psw2)) {
                    SnackbarUtils.showToastTop(SettingTransactionPasswordActivity.this, "两次输入的密码不相同！");
                    edit1.setText("");
                    edit2.setText("");
                    return;
                }

                submit(psw2);
                break;
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the earlier login password from the extras as pwd and the new transaction password
     * pwd2, each as an MD5 hash, together with every stored extra and the sign value.
     */
    private void submit(String pwd2) {
        Map<String, Object> map = ParamUtil.init();
        map.put("mobile", mobile);
        map.put("password", MD5Util.MD5(pwd));
        map.put("yzm", yzm);
        map.put("yqm", yqm);
        map.put("bankname", bankname);
        map.put("bankcard", bankcard);
        map.put("bankcompany", bankcompany);
        map.put("bankdetail", bankdetail);
        map.put("idcard", idcard);
        map.put("transactionpw", MD5Util.MD5(pwd2));
        map.put("sign", sign);
        CallNet.callNetNohttp(ParamUtil.createMy("Login/setPayPassword", map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult result, int type, String msg) {
                super.onSuccess(result, type, msg);
                // Only a non-null result posts the event and closes the screen; otherwise the user
                // stays here.
                if (result != null) {
                    // Event code 2 makes RegisterActivity finish if it is registered on the bus,
                    // so going back does not return to registration.
                    EventBus.getDefault().post(new EventCenter<Integer>(2));
                    SettingTransactionPasswordActivity.this.onBackPressed();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }
        });
    }
}
