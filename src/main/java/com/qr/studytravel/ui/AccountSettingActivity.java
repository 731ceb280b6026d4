/*
 * Settings screen that reloads the user's settings from the server each time it resumes and sends
 * taps on its rows to other screens. getdatas requests UserCenter/mySettings and stores the reply
 * in accountSettingBean. onClick later reads that bean to pass the mobile number on to
 * BindMobile2Activity. The logout row opens a confirm dialog whose yes answer comes back to
 * onYesClick, which clears the stored login and user and then leaves. The screen registers for the
 * event bus and shows the payload of event code 3 as a toast.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.AccountSettingBean;
import com.qr.studytravel.cusview.popupwindow.GetPicturePopupWindow;
import com.qr.studytravel.fragment.dialog.AlertDialog;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.Map;

public class AccountSettingActivity extends BaseActivity implements AlertDialog.OnClickListener {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;

    private RelativeLayout relative;
    private RelativeLayout relative2;
    private RelativeLayout relative3;
    private RelativeLayout relative5;
    private RelativeLayout relative7;

    private GetPicturePopupWindow picturePopupWindow;

    private String imgPath = "";
    private String imgStr = "";

    /**
     * Last settings bean received from the server. It is null until the first request succeeds,
     * and a null reply leaves the previous value in place.
     */
    private AccountSettingBean accountSettingBean;
    private TextView logout;

    @Override
    protected boolean isRegisterEventBusHere() {
        // Registering for the event bus is what lets eventBusResult receive the code-3 message
        // handled below.
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg=(ImageView)top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg=(ImageView)top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv=(TextView)top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv=(TextView)top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("设置");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        relative = (RelativeLayout) findViewById(R.id.relative);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        relative5 = (RelativeLayout) findViewById(R.id.relative5);
        relative7 = (RelativeLayout) findViewById(R.id.relative7);

        relative.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative7.setOnClickListener(this);

        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than initDatas refreshes the settings every time the user
        // comes back from a sub-screen, such as mobile binding.
        getdatas();
    }

    private void getdatas() {
        Map<String, Object> params = ParamUtil.init();
        // The params come from ParamUtil.init with nothing added. The TypeToken tells ConnectTask
        // to parse the reply as AccountSettingBean.
        CallNet.callNetNohttp(ParamUtil.createMy("UserCenter/mySettings", params), new ConnectTask<AccountSettingBean>(new TypeToken<AccountSettingBean>() {
        }, this) {
            @Override
            public void onSuccess(AccountSettingBean data, int code, String msg) {
                // The loading indicator is closed before the null check, so it is dismissed on
                // both branches.
                super.closeLoading();
                if (data == null) {
                    SnackbarUtils.showToastTop(AccountSettingActivity.this, "数据获取失败！");
                    return;
                } else {
                    accountSettingBean = data;
                    showAccountInfo(accountSettingBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are left to ConnectTask's default handling.
                super.onFailure(code, msg);
            }
        });
    }

    private void showAccountInfo(AccountSettingBean accountSettingBean) {
        if (accountSettingBean != null) {
            String realName = accountSettingBean.getReal_name();
        }
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Only event code 3 is handled. Its data is cast to String, so senders of code 3 must put
        // a String in the event.
        if (eventCenter.getEventCode() == 3) {
            SnackbarUtils.showToastTop(this, (String) eventCenter.getData());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.top_bar_leftImg:
                onBackPressed();
                break;

            case R.id.relative2:
                startActivityNow(AddressManageActivity.class);
                break;

            case R.id.relative3:
                Intent intent = new Intent(this, ModifyPWDActivity.class);
                // flag 0 is passed to ModifyPWDActivity; what it means is decided there.
                intent.putExtra("flag", 0);
                startActivityNow(intent);
                break;

            case R.id.relative5:
                Intent intent2 = new Intent(this, BindMobile2Activity.class);
                // The mobile extra is added only after settings have loaded. A tap before the
                // first successful response starts BindMobile2Activity without it.
                if (accountSettingBean != null) {
                    intent2.putExtra("mobile", accountSettingBean.getMobile());
                }
                startActivityNow(intent2);
                break;

            case R.id.relative7:
                startActivityNow(AboutUsActivity.class);
                break;
            case R.id.logout:
                // The dialog is shown through the support fragment manager with this activity as
                // listener, so the user's answer arrives in onNoClick or onYesClick.
                AlertDialog dialog = AlertDialog.newInstance("点击确认会退出当前登录，用户数据会清空！");
                dialog.setOnClickListener(this);
                dialog.show(getSupportFragmentManager(), "");
                break;


        }
    }


    @Override
    public void onNoClick() {

    }

    @Override
    public void onYesClick() {
        //退出
        ApplicationContext.getInstance().getSpTools().logout();
        // logout runs before clearUser, then onBackPressed closes the settings screen.
        ApplicationContext.getInstance().getSpTools().clearUser();
        onBackPressed();
    }
    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType currentNetType) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
