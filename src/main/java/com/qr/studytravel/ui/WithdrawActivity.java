/*
 * Withdrawal screen: loads the balance, bank card and fee from UserCenter/extractionData into the
 * header and tips. It then checks an entered amount against that balance before showing a
 * RechargePop2 popup to continue. initDatas fills withdrawBean, which the balance check in onClick
 * needs, and onStart clears the amount each time the screen starts. Event 8 from the event bus is
 * shown as a toast.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.WithdrawBean;
import com.qr.studytravel.cusview.popupwindow.RechargePop2;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamBean;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.KeyboardUtil;
import com.qr.studytravel.tools.MoneyFormatTools;
import com.qr.studytravel.tools.SpannedTextUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;

import java.util.Map;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity {

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg,top_bar_helpImg,bankLog;
    private TextView top_bar_titleTv ,top_bar_rightTv,nextStep,bottom_tips,bank,canUse;
    private EditText inputNum;
    /**
     * Server data for the screen; it stays null until extractionData succeeds with a non-null
     * model.
     */
    private WithdrawBean  withdrawBean;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){
            case 8:
                // Event 8 must carry a String, which is shown as a top toast.
                SnackbarUtils.showToastTop(this,(String)eventCenter.getData());
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("提现");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        inputNum = (EditText) findViewById(R.id.inputNum);

        nextStep = (TextView) findViewById(R.id.nextStep);
        nextStep.setOnClickListener(this);

        bottom_tips = (TextView) findViewById(R.id.bottom_tips);

        // The first tips text uses a fee of 2 until updateUI replaces the whole text with the
        // server's poundage. Only the fee number gets the theme colour.
        bottom_tips.setText(SpannedTextUtil.getBuilder("1.本次提现手续费为",this).append("2")
                .setForegroundColor(getResources().getColor(R.color.app_theme))
                .append("元。\n2.提现申请处理时间为工作日。\n3.工作日处理时间：12点前T+0；12点后T+1。").create());

        canUse = (TextView) findViewById(R.id.canUse);
        bank = (TextView) findViewById(R.id.bank);
        bankLog = (ImageView) findViewById(R.id.bankLog);
    }

    @Override
    protected void initDatas() {
        // The request carries only the default parameters from ParamUtil.init.
        Map<String, Object> params = ParamUtil.init();
        String fuc = "UserCenter/extractionData";
        ParamBean realP = ParamUtil.createMy(fuc, params);
        CallNet.callNetNohttp(realP, new ConnectTask<WithdrawBean>(new TypeToken<WithdrawBean>() {}, this) {
            @Override
            public void onSuccess(WithdrawBean model, int status, String message) {
                // onSuccess does not call super and hides the loading indicator itself.
                closeLoading();
                if(model == null){
                    SnackbarUtils.showToastTop(WithdrawActivity.this, "数据获取失败！");
                    return;
                }
                // The balance check in onClick reads withdrawBean, and stops with a toast until
                // this call has succeeded.
                withdrawBean = model;
                updateUI(withdrawBean);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                super.onFailure(errorCode, message);
            }
        });

    }

    /**
     * Shows the balance formatted by MoneyFormatTools, the bank name with the tail of the card,
     * and the fee. A null bean changes nothing.
     */
    private void updateUI(WithdrawBean bean){
        if(bean == null) return;
        canUse.setText("账户余额：" + MoneyFormatTools.getString(bean.getAccount()));

        // A null card number becomes empty, so the bank line shows the name followed by "()".
        String bankcard = bean.getBankcard() == null ? "" : bean.getBankcard();
        // Shows the last five characters of the card, or the whole of a shorter card string;
        // "6222001234" shows as "(01234)".
        bank.setText(bean.getBankname() + "("+bankcard.substring(Math.max(bankcard.length()-5,0),bankcard.length())+")");
        bottom_tips.setText(SpannedTextUtil.getBuilder("1.本次提现手续费为",this).append(bean.getPoundage())
                .setForegroundColor(getResources().getColor(R.color.app_theme))
                .append("元。\n2.提现申请处理时间为工作日。\n3.工作日处理时间：12点前T+0；12点后T+1。").create());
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
    protected void onStart() {
        super.onStart();
        // Clears the amount each time the screen starts, including on return from another
        // activity, so an earlier amount does not remain in the field.
        inputNum.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_bar_leftImg:
                this.onBackPressed();
                break;
            case R.id.nextStep:
                // Checks run in this order: empty, zero, data not loaded, above balance. Each
                // failure shows a toast and stops. With balance "100.00", input "150" stops at the
                // last check, while "50" passes.
                String num = inputNum.getText().toString();
                if(num.equals("")){
                    SnackbarUtils.showToastTop(this, "请输入提现金额！");
                    return;
                }
                if(Double.parseDouble(num)==0){
                    SnackbarUtils.showToastTop(this, "提现金额不能为0!");
                    return;
                }
                // The balance is unknown until extractionData has succeeded.
                if(withdrawBean == null){
                    SnackbarUtils.showToastTop(this, "数据获取失败！");
                    return;
                }
                // The balance is compared as a double parsed from the server's account string.
                if(Double.parseDouble(num)>Double.parseDouble(withdrawBean.getAccount())){
                    SnackbarUtils.showToastTop(this, "超出可提金额！");
                    return;
                }

                // Closes the keyboard, then passes the raw amount, the value 2 and a label with
                // the formatted amount to RechargePop2.
                KeyboardUtil.closeKeyboard(inputNum,this);
                new RechargePop2(this,
                        LayoutInflater.from(this).inflate(R.layout.activity_recharge, null), num,2,
                        "提现金额" + MoneyFormatTools.getString(inputNum.getText().toString()) + "元").showPopupWindow();

                break;
            default:
                break;
        }
    }

}
