/*
 * Lets the user change either the login password or the transaction password, chosen by the int
 * flag read from the launch extras. initView titles the screen from that flag. onClick checks the
 * three fields in a fixed order before submit hashes the old and new values and posts them to the
 * matching endpoint. On success it broadcasts a code-3 EventCenter carrying a success message and
 * leaves the screen. Because the screen is registered on the event bus, a code-5 event closes it.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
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
import com.qr.studytravel.tools.ClickableText;
import com.qr.studytravel.tools.CommonLinkMovementMethod;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.SpannedTextUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ModifyPWDActivity extends BaseActivity {

    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;
    private RelativeLayout top_bar;

    private EditText edit1, edit2, edit3;
    private TextView confirm;

    /**
     * 0--登录密码，1--交易密码
     */
    private int flag;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without a flag extra the field stays 0, so the screen opens in login-password mode.
        if (extras.containsKey("flag")) {
            flag = extras.getInt("flag");
        }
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
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        edit1 = (EditText) findViewById(R.id.modifylogin_password_activity_edit1);
        edit2 = (EditText) findViewById(R.id.modifylogin_password_activity_edit2);
        edit3 = (EditText) findViewById(R.id.modifylogin_password_activity_edit3);
        confirm = (TextView) findViewById(R.id.confirmTv);
        confirm.setOnClickListener(this);
        forgetTv = (TextView) findViewById(R.id.forgetTv);
        forgetTv.setMovementMethod(CommonLinkMovementMethod.getInstance());
        // The "forget password" label is a clickable span that opens ForgetTradingPWDActivity1
        // with flag 3. It stays visible in transaction mode and is hidden below for login mode.
        forgetTv.setText(SpannedTextUtil.getBuilder("忘记密码", ModifyPWDActivity.this).setClickSpan(new ClickableText(ModifyPWDActivity.this, getResources().getColor(R.color.littlebalck_color), 14, new ClickableText.TextOnClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(ModifyPWDActivity.this, ForgetTradingPWDActivity1.class);
                intent.putExtra("flag", 3);
                ModifyPWDActivity.this.startActivityNow(intent);
            }
        })).append(" ").create());
        confirm.setOnClickListener(this);
        // Reads flag, so getBundleExtras must have run before initView. A flag other than 0 or 1
        // leaves the title unset and the link visible.
        if (flag == 0) {
            top_bar_titleTv.setText("修改登录密码");
            forgetTv.setVisibility(View.GONE);
        } else if (flag == 1) {
            top_bar_titleTv.setText("修改交易密码");
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter event) {
        switch (event.getEventCode()) {
            // Event code 5 posted elsewhere in the app closes this screen. It arrives only because
            // isRegisterEventBusHere returns true.
            case 5:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.confirmTv:
                String pwd1 = edit1.getText().toString();
                String pwd2 = edit2.getText().toString();
                String pwd3 = edit3.getText().toString();
                // Checks run in the order old, new, length, confirmation, match. The first failure
                // shows one top toast and returns, so the user sees only one message per tap.
                if (pwd1.equals("")) {
                    SnackbarUtils.showToastTop(this, "请输入旧密码！");
                    return;
                }
                if (pwd2.equals("")) {
                    SnackbarUtils.showToastTop(this, "请输入新密码！");
                    return;
                }
                // Both modes allow 6 to 18 characters, so a new password of 5 or 19 characters is
                // rejected. A flag outside 0 and 1 skips the length check entirely.
                if (flag == 0 && (pwd2.length() < 6 || pwd2.length() > 18)) {
                    SnackbarUtils.showToastTop(this, "登录密码为6-18位！");
                    return;
                }
                if (flag == 1 && (pwd2.length() < 6 || pwd2.length() > 18)) {
                    SnackbarUtils.showToastTop(this, "交易密码为6-18位！");
                    return;
                }
                if (pwd3.equals("")) {
                    SnackbarUtils.showToastTop(this, "请确认新密码！");
                    return;
                }
                // On a mismatch both new-password fields are cleared but the old one is kept. For
                // example, "abcdef" against "abcdeg" empties fields two and three.
                if (!pwd2.equals(pwd3)) {
                    SnackbarUtils.showToastTop(this, "两次输入的密码不一致，请重新输入！");
                    edit2.setText("");
                    edit3.setText("");
                    return;
                }
                submit(pwd1, pwd2);
                break;
            default:
                break;
        }
    }

    private void submit(String pwd1, String pwd2) {
        Map<String, Object> map = ParamUtil.init();
        // Both passwords go out as MD5Util digests, not as the typed text. The endpoint below is
        // editLoginPassword only for flag 0 and editPayPassword for every other value.
        map.put("old_password", MD5Util.MD5(pwd1));
        map.put("new_password", MD5Util.MD5(pwd2));
        CallNet.callNetNohttp(ParamUtil.createMy(flag == 0 ? "UserCenter/editLoginPassword" : "UserCenter/editPayPassword", map), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, this) {
            @Override
            public void onSuccess(NetResult netResult, int storeConstantType, String msg) {
                // The base handler runs first. The event and back navigation happen only when a
                // non-null result is delivered.
                super.onSuccess(netResult, storeConstantType, msg);
                if (netResult != null) {
                    // Event code 3 carries the success text, which a subscriber can show after
                    // this screen closes.
                    EventBus.getDefault().post(new EventCenter(3, ModifyPWDActivity.this.flag == 0 ? "登录密码修改成功！" : "交易密码修改成功！"));
                    ModifyPWDActivity.this.onBackPressed();
                }
            }

            @Override
            public void onFailure(int storeConstantType, String msg) {
                super.onFailure(storeConstantType, msg);
            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Assigned in initView and hidden in login mode.
     */
    private TextView forgetTv;
}
