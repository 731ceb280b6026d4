/*
 * Runs the same two-step recharge or extraction flow as RechargePop, but reads the code from the
 * input1 EditText and the password from the input2 view's text instead of from digit keypads. Each
 * confirm press re-reads input1. In step 1 it requires both a stored SMS key and a non-empty code
 * before sliding to the password step. The second confirm validates the password length, shows the
 * relative view and posts submit after one second. The tag field picks the SMS type, the endpoint
 * and the failure handling.
 */
package com.qr.studytravel.cusview.popupwindow;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.qr.studytravel.tools.AppFunctioUtil;
import com.qr.studytravel.tools.MD5Util;
import com.qr.studytravel.tools.NumberFormatUtil;
import com.qr.studytravel.tools.ScreenUtil;
import com.qr.studytravel.tools.StringUtil;
import com.qr.studytravel.tools.VerificationCodeTools;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.ForgetTradingPWDActivity1;

import java.util.Map;

/**
 * Serves as both the click listener and the SMS callback, so one instance is handed to the views
 * and to VerificationCodeTools.
 */
public class RechargePop2 extends PopupWindow implements View.OnClickListener, VerificationCodeTools.Vercode_ResponseListener {

    private BaseActivity context;
    private View parentView, rootView;
    private TextView titleTV;
    /**
     * mkey is null until ver_success; step 1 cannot advance without it, and it is sent as sign.
     */
    private String title, money, mkey;
    private int tag;
    private Handler handler = new Handler();
    private LinearLayout linear1, linear2;
    private RelativeLayout relative;
    /**
     * The code is typed here directly and read, trimmed, on every confirm press.
     */
    private EditText input1;
    /**
     * input2 is read through getText as the password; tips is hidden until an SMS has been sent.
     */
    private TextView tips, getCode, input2;
    // 1: entering the verification code, 2: entering the trading password
    private int flag = 1;
    private String code = "";
    private String pwd = "";

    /**
     * The context is cast to BaseActivity, so other Context types throw ClassCastException; the
     * layout inflated is pop_recharge2.
     */
    public RechargePop2(Context context,
                        View parentView,
                        String money,
                        int tag,
                        String title) {
        this.title = title;
        this.money = money;
        this.tag = tag;
        this.parentView = parentView;
        this.context = (BaseActivity) context;
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_recharge2, null);

        this.setContentView(rootView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.pop_no_anim_style);

        initView();
    }

    /**
     * Registers click handling for the get-code view, the three close views, forgot-password and
     * the two confirm views.
     */
    private void initView() {
        titleTV = rootView.findViewById(R.id.titleTV);
        titleTV.setText(title);

        input1 = rootView.findViewById(R.id.input1);
        input2 = rootView.findViewById(R.id.input2);
        getCode = rootView.findViewById(R.id.getCode);
        getCode.setOnClickListener(this);

        rootView.findViewById(R.id.close1).setOnClickListener(this);
        rootView.findViewById(R.id.close2).setOnClickListener(this);
        rootView.findViewById(R.id.close3).setOnClickListener(this);
        linear1 = rootView.findViewById(R.id.linear1);
        linear2 = rootView.findViewById(R.id.linear2);
        relative = rootView.findViewById(R.id.relative);

        rootView.findViewById(R.id.forgetPWD).setOnClickListener(this);
        rootView.findViewById(R.id.cer_1).setOnClickListener(this);
        rootView.findViewById(R.id.cer_2).setOnClickListener(this);
        tips = rootView.findViewById(R.id.tips);
        tips.setVisibility(View.GONE);
    }

    /**
     * Toggles the popup; on show, linear1 slides up from its measured height over 500 ms, and
     * linear2 is parked one screen width to the right with no delay.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            this.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            ObjectAnimator.ofFloat(linear1,
                    "translationY",
                    ScreenUtil.measureView(linear1)[1],
                    0
            ).setDuration(500).start();
            ObjectAnimator.ofFloat(linear2,
                    "translationX",
                    0,
                    ScreenUtil.getScreenWidth(context)
            ).setDuration(0).start();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.finish_1:
            case R.id.cer_1:
            case R.id.finish_2:
            case R.id.cer_2:
                // The code is re-read on every confirm press, including in step 2, so the value
                // sent is input1's text at the final press; for example "  1234 " becomes "1234".
                code = input1.getText().toString().trim();
                if (flag == 1) {
                    // The SMS key is checked before the typed code, so a user who never requested
                    // an SMS sees that prompt first.
                    if (StringUtil.isEmpty(mkey)) {
                        SnackbarUtils.showToastTop(context, "请获取验证码！");
                        return;
                    }
                    if (StringUtil.isEmpty(code)) {
                        SnackbarUtils.showToastTop(context, "请输入验证码！");
                        return;
                    }
                    // Step 2 begins: linear2 slides in from its parked offset while linear1 slides
                    // out to the left.
                    flag = 2;
                    linear2.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(linear2,
                            "translationX",
                            linear2.getTranslationX(),
                            0
                    ).setDuration(500).start();
                    ObjectAnimator.ofFloat(linear1,
                            "translationX",
                            0,
                            -ScreenUtil.getScreenWidth(context)
                    ).setDuration(500).start();
                } else {
                    // The password is trimmed, then it must be non-empty and 6 to 18 characters
                    // long; for example "12345" is rejected.
                    pwd = input2.getText().toString().trim();
                    if (pwd.equals("")) {
                        SnackbarUtils.showToastTop(context, "请输入交易密码！");
                        return;
                    } else if (pwd.length() < 6 || pwd.length() > 18) {
                        SnackbarUtils.showToastTop(context, "交易密码6-18位！");
                        return;
                    }
                    // The runnable reads the pwd and code fields one second later, after the
                    // relative view has been shown.
                    linear2.setVisibility(View.GONE);
                    relative.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submit(pwd, code);
                        }
                    }, 1000);
                }
                break;
            case R.id.getCode:
                // SMS type 4 is requested for tag 1 and type 3 otherwise, for the stored mobile
                // number.
                VerificationCodeTools.GetVerificationCOde(context,
                        tag == 1 ? 4 : 3,
                        ApplicationContext.getInstance().getSpTools().getMobile(),
                        this);
                break;
            case R.id.forgetPWD:
                Intent intent = new Intent(context, ForgetTradingPWDActivity1.class);
                // This popup passes flag 3 to the forgot-password screen.
                intent.putExtra("flag", 3);
                context.startActivityNow(intent);
                break;
            case R.id.close1:
            case R.id.close2:
            case R.id.close3:
                dismiss();
                break;
        }
    }

    // Masks the entered password with one '*' per character
    private String replace(StringBuffer sb) {
        StringBuffer sb1 = new StringBuffer("");
        for (int i = 0, len = sb.length(); i < len; i++) {
            sb1.append("*");
        }
        return sb1.toString();
    }

    /**
     * Sends the MD5 hash of the password, the code as yzm and the SMS key as sign to the endpoint
     * chosen by tag.
     */
    private void submit(String pwd, String code) {
        Map<String, Object> map = ParamUtil.init();
        map.put("money", money);
        map.put("password", MD5Util.MD5(pwd));
        map.put("yzm", code);
        map.put("sign", mkey);
        ConnectTask task = new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, context) {
            // Empty override, so the task opens no loading indicator itself.
            @Override
            public void openLoading() {
            }

            @Override
            public void onSuccess(NetResult result, int status, String msg) {
                super.onSuccess(result, status, msg);
                if (null == result) {
                    if (RechargePop2.this.tag == 2) {
                        RechargePop2.this.dismiss();
                    } else {
                        RechargePop2.this.dismiss();
                    }
                } else {
                    if (RechargePop2.this.tag == 2) {
                        RechargePop2.this.dismiss();
                        RechargePop2.this.context.finish();
                    } else {
                        RechargePop2.this.dismiss();
                        RechargePop2.this.context.finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (RechargePop2.this.tag == 2) {
                    super.onFailure(statusCode, msg);
                    RechargePop2.this.dismiss();
                } else if (RechargePop2.this.tag == 1) {
                    super.onFailure(statusCode, msg);
                    RechargePop2.this.dismiss();
                } else {
                    super.onFailure(statusCode, msg);
                }
            }
        };
        String url = tag == 1 ? "UserCenter/recharge" : "UserCenter/extraction";
        CallNet.callNetNohttp(ParamUtil.createMy(url, map), task);
    }

    @Override
    public void ver_success(String mKey) {
        this.mkey = mKey;
        tips.setText("短信验证已发送至您的手机" + NumberFormatUtil.formatPrivacy(ApplicationContext.getInstance().getSpTools().getMobile(), 3, 7));
        tips.setVisibility(View.VISIBLE);
        AppFunctioUtil.updateVerificationCode(context, getCode, R.color.white);
    }

    @Override
    public void ver_fail() {
        SnackbarUtils.showToastTop(context, "验证码获取失败!");
    }
}
