/*
 * Shows the outcome of a purchase from three extras: a success flag, a result message and a
 * type/amount text. StartToPayResultAct packs those extras and getBundleExtras reads them back.
 * initView then lets the flag pick the title, the icon and which of two bottom bars is visible.
 * Bottom-bar taps either broadcast event code 1 and close, or go back.
 */
package com.qr.studytravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

public class PayResultActivity extends BaseActivity {

    private TextView topTv, tipsTv, detailTv, tv1, tv2, tv3;
    private ImageView backImg, img;
    private RelativeLayout top_bar;
    private LinearLayout bottomLL1, bottomLL2;
    /**
     * Defaults to false, so a launch without the status extra shows the failure layout.
     */
    private boolean mStatus;
    private String mResult_msg = "", mType_amount = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.payresult_activity;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras.containsKey("status")) {
            mStatus = extras.getBoolean("status");
        }
        if (extras.containsKey("result_msg")) {
            mResult_msg = extras.getString("result_msg");
        }
        if (extras.containsKey("type_amount")) {
            mType_amount = extras.getString("type_amount");
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * The extra keys here must match those read in getBundleExtras. With a non-Activity context
     * Android requires FLAG_ACTIVITY_NEW_TASK, which this helper does not set, so callers pass an
     * Activity.
     */
    public static void StartToPayResultAct(Context context, boolean status, String result_msg, String type_amount) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("result_msg", result_msg);
        intent.putExtra("type_amount", type_amount);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        backImg = (ImageView) findViewById(R.id.top_bar_leftImg);
        backImg.setOnClickListener(this);
        topTv = (TextView) findViewById(R.id.top_bar_titleTv);
        topTv.setText(mStatus ? "购买成功" : "购买失败");
        img = (ImageView) findViewById(R.id.payresult_activity_img);
        img.setImageResource(mStatus ? R.mipmap.succeed3x : R.mipmap.defeated3x);
        tipsTv = (TextView) findViewById(R.id.payresult_activity_tipsTv);
        tipsTv.setText(mResult_msg);
        detailTv = (TextView) findViewById(R.id.payresult_activity_detailTv);
        tv1 = (TextView) findViewById(R.id.payresult_activity_tv1);
        tv2 = (TextView) findViewById(R.id.payresult_activity_tv2);
        tv3 = (TextView) findViewById(R.id.payresult_activity_tv3);
        bottomLL1 = (LinearLayout) findViewById(R.id.payresult_activity_bottomLL1);
        bottomLL2 = (LinearLayout) findViewById(R.id.payresult_activity_bottomLL2);
        // Exactly one bottom bar is visible: bottomLL1 on success, bottomLL2 on failure.
        if (mStatus) {
            bottomLL1.setVisibility(View.VISIBLE);
            bottomLL2.setVisibility(View.GONE);
        } else {
            bottomLL1.setVisibility(View.GONE);
            bottomLL2.setVisibility(View.VISIBLE);
        }
        detailTv.setText(mType_amount);
        // Listeners are set on all three buttons whatever the status; a button in the hidden bar
        // cannot be tapped.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.payresult_activity_tv1:
                // Code 1 is posted before the screen closes. Unlike the other buttons, this one
                // calls finish rather than onBackPressed.
                EventBus.getDefault().post(new EventCenter(1));
                finish();
                break;
            case R.id.payresult_activity_tv2:
            // Both buttons behave like the back arrow.
            case R.id.payresult_activity_tv3:
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
