/*
 * A shared amount-entry screen whose title, hint and bottom tip depend on the flag extra in the
 * launch bundle. getBundleExtras must store flag before initView runs, because initView reads it
 * to choose the texts. Both the back arrow and the confirm button only leave the screen; the typed
 * amount is not read here.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

/***
 * 充值,提现公用
 */

public class RechargeWithdrawActivity extends BaseActivity {
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_rightTv;
    private TextView top_bar_titleTv;

    private RelativeLayout  select;
    private EditText inputNum;
    private TextView bottom_tips,confirmTv;
    /**
     * Defaults to -1 when the bundle has no flag key. Any value other than 0 or 1 leaves the title
     * and hint as set in the layout.
     */
    private int flag=-1;
    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key is checked first so a missing flag keeps -1 rather than getInt's default of 0,
        // which would select the recharge texts.
        if(extras.containsKey("flag")){
            flag=extras.getInt("flag");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recharge_withdraw;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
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

        select=(RelativeLayout) findViewById(R.id.select);
        // select is registered for clicks, but onClick has no case for its id, so tapping it has
        // no effect.
        select.setOnClickListener(this);
        inputNum=(EditText) findViewById(R.id.inputNum);
        bottom_tips=(TextView) findViewById(R.id.bottom_tips);
        confirmTv=(TextView) findViewById(R.id.confirmTv);

        confirmTv.setOnClickListener(this);

        // 0 = recharge, 1 = withdraw
        if(flag==0){
            top_bar_titleTv.setText("充值");
            inputNum.setHint("请输入充值金额");
            bottom_tips.setText("每天提现不可超过5次，充值无手续费");
        }else if(flag==1){
            top_bar_titleTv.setText("提现");
            bottom_tips.setText("每天提现不可超过5次，本次提现手续费为15元");
            inputNum.setHint("请输入提现金额");
        }
    }

    @Override
    protected void initDatas() {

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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.confirmTv:
                // Confirm closes the screen the same way as back, without sending inputNum's value
                // anywhere.
                onBackPressed();
                break;

        }
    }
}
