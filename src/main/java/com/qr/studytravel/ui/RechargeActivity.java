/*
 * Lets the user top up the account balance. On each resume, initDatas fetches the balance and
 * linked bank card from UserCenter/rechargeData, and updateUI writes them into the screen. Tapping
 * nextStep sends the typed amount to UserCenter/recharge; the reply's dict supplies a URL and a
 * parameter string that are handed to CommonWebView. The screen closes itself when an event with
 * code 26 arrives through eventBusResult.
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
import com.qr.studytravel.bean.ChargeBean;
import com.qr.studytravel.bean.RechageBean;
import com.qr.studytravel.http.CallNet;
import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.ParamBean;
import com.qr.studytravel.http.ParamUtil;
import com.qr.studytravel.tools.KeyboardUtil;
import com.qr.studytravel.tools.MoneyFormatTools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.qr.studytravel.tools.snackbar.SnackbarUtils;
import com.qr.studytravel.webview.CommonWebView;

import java.util.Map;

/***
 * 充值
 */

public class RechargeActivity extends BaseActivity {
        private RelativeLayout top_bar;
        private ImageView top_bar_backImg;
        private ImageView top_bar_helpImg;
        private TextView top_bar_rightTv;
        private TextView top_bar_titleTv;
    private EditText inputNum;
    private TextView nextStep;
    /**
     * Holds the last non-null response from UserCenter/rechargeData. It is replaced on each
     * successful load and left as is when a load returns null.
     */
    private RechageBean rechageBean;
    private TextView canUse,bank,bottom_tips;
    private ImageView bankLog;

        @Override
        protected void getBundleExtras(Bundle extras) {

        }

        @Override
        protected int getContentViewLayoutID() {
                return R.layout.activity_recharge;
        }

        @Override
        protected boolean isRegisterEventBusHere() {
                // Returns true; eventBusResult below is where this screen's events are handled.
                return true;
        }

        @Override
    protected void onStart() {
        super.onStart();
        // Clears any amount left from an earlier visit each time the screen starts again, for
        // example on returning from the web page. It relies on initView having already bound
        // inputNum.
        inputNum.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads balance and card on every resume, so the values are refreshed whenever the user
        // comes back to this screen.
        initDatas();
    }

    @Override
        protected void initView() {
                top_bar = (RelativeLayout) findViewById(R.id.top_bar);
                top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
                top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
                top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
                top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
                top_bar_titleTv.setText("充值");
                top_bar_rightTv.setVisibility(View.GONE);
                top_bar_helpImg.setVisibility(View.GONE);
                top_bar_backImg.setOnClickListener(this);

        inputNum=(EditText) findViewById(R.id.inputNum);
        nextStep=(TextView) findViewById(R.id.nextStep);
        nextStep.setOnClickListener(this);

        canUse=(TextView) findViewById(R.id.canUse);
        bank=(TextView) findViewById(R.id.bank);
        bankLog=(ImageView) findViewById(R.id.bankLog);
        bottom_tips=(TextView) findViewById(R.id.bottom_tips);
        }

        @Override
        protected void initDatas() {
        // Uses the base parameters from ParamUtil.init() with no extra fields. The TypeToken tells
        // ConnectTask to parse the reply into a RechageBean.
        ParamBean map=ParamUtil.createMy("UserCenter/rechargeData", ParamUtil.init());
        CallNet.callNetNohttp(map, new ConnectTask<RechageBean>(new TypeToken<RechageBean>(){}, this){
                @Override
                public void onSuccess(final RechageBean t, int count, String datas) {
                        // Closes the loading indicator before the null check, so it closes on both
                        // branches.
                        super.closeLoading();
                        if (t == null) {
                                SnackbarUtils.showToastTop(RechargeActivity.this, "数据获取失败！");
                                return;
                        }
                        rechageBean = t;
                        updateUI(rechageBean);
                }
                @Override
                public void onFailure(int code, String msg) {
                        // Failure handling is left to ConnectTask, and the screen keeps whatever
                        // values it showed before.
                        super.onFailure(code, msg);
                }
        });
        }

        private void updateUI(RechageBean rechageBean) {
                if (rechageBean == null)
                        return;
                // The balance text is the label plus MoneyFormatTools' formatting of the raw
                // account value.
                canUse.setText("账户余额：" +MoneyFormatTools.getString(rechageBean.getAccount()));
                // A null card number becomes empty, so the substring below yields an empty string
                // and the text reads as the bank name followed by empty brackets.
                String bankcard=rechageBean.getBankcard()==null?"":rechageBean.getBankcard();
                // Shows the bank name followed by the last five characters of the card. For
                // example, a 16-character card string keeps the characters at index 11 to 15. A
                // shorter card string is shown whole.
                bank.setText(rechageBean.getBankname() + "("+bankcard.substring(Math.max(bankcard.length()-5,0),bankcard.length())+")");
                bottom_tips.setText("充值无手续费");
        }

        @Override
        protected void onNetworkConnected(NetUtils.NetType type) {

        }

        @Override
        protected void onNetworkDisConnected() {

        }

        @Override
        protected void eventBusResult(EventCenter eventCenter) {
            switch (eventCenter.getEventCode()){
                    case 26:
                            // Event code 26 closes this screen; other codes are ignored.
                            finish();
                            break;
            }
        }

        @Override
        protected View getLoadingTargetView() {
                return null;
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
                case R.id.top_bar_leftImg:
                        onBackPressed();
                        break;
                case R.id.nextStep:
                        String numStr=inputNum.getText().toString();
                        // Only an empty field is rejected. Any other text, including non-numeric
                        // input, is passed to Charge unchanged, with no parsing or range check on
                        // the client.
                        if(numStr.equals("")){
                            SnackbarUtils.showToastTop(this,"请输入充值金额！");
                            return;
                        }
                        KeyboardUtil.closeKeyboard(inputNum,this);
                        Charge(numStr);


                        break;
        }
    }

    private void Charge(String numStr) {
        Map<String,Object> objectMap= ParamUtil.init();
        // The amount goes out as the raw string from the field, not as a number.
        objectMap.put("money",numStr);
        ParamBean map=ParamUtil.createMy("UserCenter/recharge",objectMap);
        CallNet.callNetNohttp(map, new ConnectTask<ChargeBean>(new TypeToken<ChargeBean>(){}, this){
                @Override
                public void onSuccess(final ChargeBean t, int count, String datas) {
                        if (t == null) {
                                SnackbarUtils.showToastTop(RechargeActivity.this, "获取充值信息失败!");
                                return;
                        }
                     // Opens CommonWebView with the title, the reply's action URL, the joined
                     // parameter string from Zuhe_Parameter and the wbrequesttype flag set to
                     // true.
                     Intent intent=new Intent(RechargeActivity.this, CommonWebView.class);
                     intent.putExtra("wbtitle","充值");
                     intent.putExtra("wburl",t.getDict().getAction());
                     intent.putExtra("wbparameter",Zuhe_Parameter(t));
                        intent.putExtra("wbrequesttype",true);
                     startActivityNow(intent);
                        // The base success handling runs only after the web page has been started.
                        super.onSuccess(t, count, datas);
                }
                @Override
                public void openLoading() {
                        super.openLoading();
                }

                @Override
                public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                }
        });
    }

    private String Zuhe_Parameter(ChargeBean t) {
        ChargeBean.DictBean dict=t.getDict();
        // Joins four dict fields into one query-style string, in fixed order and without encoding.
        // For example, ENCTP "1", VERSION "2", MCHNTCD "m" and FM "x" give
        // ENCTP=1&VERSION=2&MCHNTCD=m&FM=x. A null field appears as the text null.
        String result="ENCTP="+dict.getENCTP()+"&VERSION="+dict.getVERSION()+"&MCHNTCD="+dict.getMCHNTCD()+"&FM="+dict.getFM();
        return result;
    }

}
