/*
 * Settings menu screen that routes each row tap to logout, bundled web pages, feedback, password
 * change or account cancellation. Logout and cancellation both end in onYesClick, which clears the
 * stored session through the app's SpTools and goes back. Cancellation is confirmed in a dialog
 * and handed to MorePresenter. It completes when onReceiveAny sees the presenter's
 * SEND_CANCELLATION tag, and the IMVPDataView methods give the presenter this activity as context
 * and a toast outlet. A successful password change returns through onActivityResult and replaces
 * this screen with the login screen.
 */
package com.qr.studytravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.constant.Constants;
import com.qr.studytravel.fragment.FeedBackDialogFragment;
import com.qr.studytravel.fragment.dialog.AlertDialog;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.mvp.IMVPDataView;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.ui.more.MorePresenter;
import com.qr.studytravel.webview.CommonWebView;

import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener, AlertDialog.OnClickListener, FeedBackDialogFragment.FeedBackDialogFragmentListener, IMVPDataView {

    private ImageView top_bar_leftImg;
    private LinearLayout button_more_about_us, button_more_message, button_more_version, button_more_helpcenter, button_more_share;
    private TextView top_bar_titleTv;
    private TextView loginOut;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_more;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Stays off the event bus, so eventBusResult receives nothing here.
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initView() {
        loginOut = (TextView) findViewById(R.id.loginout);
        loginOut.setOnClickListener(this);
        top_bar_leftImg = (ImageView) findViewById(R.id.top_bar_leftImg);
        top_bar_leftImg.setOnClickListener(this);
        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        button_more_about_us = (LinearLayout) findViewById(R.id.button_more_about_us);
        button_more_about_us.setOnClickListener(this);
        button_more_message = (LinearLayout) findViewById(R.id.button_more_message);
        button_more_message.setOnClickListener(this);
        button_more_version = (LinearLayout) findViewById(R.id.button_more_version);
        button_more_version.setOnClickListener(this);
        button_more_helpcenter = (LinearLayout) findViewById(R.id.button_more_helpcenter);
        button_more_helpcenter.setOnClickListener(this);
        button_more_share = (LinearLayout) findViewById(R.id.button_more_share);
        button_more_share.setOnClickListener(this);
        llChangePWD = (LinearLayout) findViewById(R.id.llChangePWD);
        tvCancellation = (TextView) findViewById(R.id.tvCancellation);

        llChangePWD.setOnClickListener(this);
        tvCancellation.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        top_bar_titleTv.setText("更多");
    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the row-specific branch below runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.loginout:
                // This activity is the dialog's listener, so confirming routes to onYesClick and
                // cancelling to the empty onNoClick.
                AlertDialog dialog = AlertDialog.newInstance("点击确认会退出当前登录，用户数据会清空！");
                dialog.setOnClickListener(MoreActivity.this);
                dialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.button_more_about_us:
                Intent intent = new Intent(MoreActivity.this, CommonWebView.class);
                // Both web rows load a page from the bundled www assets. The page is named by the
                // Constants.urlBeanMap entry for key "49" here and "17" for help, and that entry
                // must be present before the row is tapped.
                intent.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("49").getUrl().toString());
                startActivityNow(intent);
                break;
            case R.id.button_more_message://意见反馈
                FeedBackDialogFragment fragment = FeedBackDialogFragment.newInstance("意见反馈");
                // The feedback fragment reports its result through onFeedBackClicked, which this
                // activity implements.
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
                fragment.show(MoreActivity.this.getSupportFragmentManager(), "FeedBackDialogFragment");
                break;
            case R.id.button_more_helpcenter:
                Intent intent3 = new Intent(MoreActivity.this, CommonWebView.class);
                intent3.putExtra("wburl", "file:///android_asset/www/" + Constants.urlBeanMap.get("17").getUrl().toString());
                startActivityNow(intent3);
                break;
            case R.id.button_more_share:
                // Tapping share does nothing.
                break;
            case R.id.llChangePWD:
                Intent changePWDIntent = new Intent(this, ForgetLoginPasswordActivity.class);
                // Started for a result so onActivityResult can react to REQUEST_CHANGE_PWD.
                startActivityForResult(changePWDIntent, REQUEST_CHANGE_PWD);
                break;
            case R.id.tvCancellation:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("注销账号");
                builder.setMessage("您确定要注销账号吗？\n此操作不可取消，注销后如需使用本应用账号功能，需重新注册账号");
                builder.setNegativeButton("取消", null);
                // Only the confirm button acts. The presenter receives this activity and reports
                // back through onReceiveAny.
                builder.setPositiveButton("确认", (dialog1, which) ->
                        MorePresenter.Companion.cancellation(MoreActivity.this));

                builder.show();
                break;
        }
    }

    private TextView tvCancellation;
    private LinearLayout llChangePWD;

    /**
     * Account cancellation ends locally in the same way as logout.
     */
    private void cancellation() {
        onYesClick();
    }

    @Override
    public void onYesClick() {
        // Logout runs before the user record is cleared, and only then does the screen close.
        ApplicationContext.getInstance().getSpTools().logout();
        ApplicationContext.getInstance().getSpTools().clearUser();
        onBackPressed();
    }


    @Override
    public void onNoClick() {

    }

    @Override
    public void onFeedBackClicked(String suggestTyle, String suggestText) {
        Log.e("meage=", suggestText);
        // Only the text is sent, as content, to yx_complaint; the suggestion type argument is not
        // used.
        Map<String, Object> map1 = ParamUtil.init();
        map1.put("content", suggestText);
        CallNet.callNetNohttp(ParamUtil.createMy("yx_complaint", map1), new ConnectTask<NetResult>(new TypeToken<NetResult>() {
        }, MoreActivity.this) {
            @Override
            public void onSuccess(NetResult netResult, int storeConstantType, String msg) {
                // The toast shows only for a non-null result, and before the base success handler
                // runs.
                if (netResult != null) {
                    SnackbarUtils.showToastTop(MoreActivity.this, "保存成功!");
                }
                super.onSuccess(netResult, storeConstantType, msg);
            }

            @Override
            public void onFailure(int storeConstantType, String msg) {
                super.onFailure(storeConstantType, msg);

            }
        });

    }

    @Override
    public void onShowTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public FragmentActivity activity() {
        return this;
    }

    @Override
    public void onReceiveMessage(Message message) {

    }

    @Override
    public void onReceiveAny(String t, Object data) {
        // Any other tag is ignored.
        if (MorePresenter.Companion.getSEND_CANCELLATION().equals(t)) {
            cancellation();
        }
    }

    /**
     * 修改密码请求码
     */
    public static final int REQUEST_CHANGE_PWD = 0x12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful change (RESULT_OK) sends the user to log in again and closes this
        // screen. A cancelled change leaves this screen open.
        if (requestCode == REQUEST_CHANGE_PWD && resultCode == RESULT_OK) {
            LoginActivity.startForReusltAct(this, 0);
            finish();
        }
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
