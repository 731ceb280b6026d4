/*
 * Shows the message-details layout under a top bar titled the same as the message list, with the
 * right-hand text and help image hidden and the back image returning through onBackPressed. It
 * reads no extras and loads no data, and its event bus and network callbacks do nothing.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class MessageDetailsActivity extends BaseActivity {


    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_details;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initView() {
        // The bar's children are looked up inside top_bar only, so these ids resolve to views
        // within this bar.
        top_bar= (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv= (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv= (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("消息");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);
    }

    private RelativeLayout top_bar;
    private ImageView top_bar_backImg, top_bar_helpImg;
    private TextView top_bar_titleTv, top_bar_rightTv;

    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }
}
