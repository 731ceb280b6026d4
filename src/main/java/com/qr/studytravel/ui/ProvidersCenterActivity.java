/*
 * Shows a merchant-centre screen with a top bar (back arrow and title), three counters and eight
 * item rows. initView binds every view and routes the back arrow and all eight rows to this
 * activity's single onClick, which switches on the clicked view's id. initDatas fills the counters
 * and depends on initView having bound tv1 to tv3 first. No event-bus handling or network work is
 * done here.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.ToastUtil;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

/***
 * 商家中心
 */

public class ProvidersCenterActivity extends BaseActivity {
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_rightTv;
    private TextView top_bar_titleTv;
    private TextView tv1,tv2,tv3;
    /**
     * Item rows bound in initView, each with this activity as its click listener, so their ids
     * must match the case labels in onClick.
     */
    private LinearLayout my_itme_view_1,my_itme_view_2,my_itme_view_3,my_itme_view_4,my_itme_view_5,my_itme_view_6,my_itme_view_7,my_itme_view_8;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_providers_center;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Returning false keeps this screen off the event bus, so eventBusResult below receives
        // nothing.
        return false;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg = (ImageView) top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg = (ImageView) top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv = (TextView) top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv = (TextView) top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("商户中心");
        // Only the back arrow and title are used; the right-hand text and help icon are hidden.
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        // Passing this works because the activity acts as the click listener for every view wired
        // here; all clicks arrive in onClick.
        top_bar_backImg.setOnClickListener(this);
        tv1=(TextView) findViewById(R.id.tv1);
        tv2=(TextView) findViewById(R.id.tv2);
        tv3=(TextView) findViewById(R.id.tv3);
        my_itme_view_1 = (LinearLayout) findViewById(R.id.my_itme_view_1);
        my_itme_view_2 = (LinearLayout) findViewById(R.id.my_itme_view_2);
        my_itme_view_3 = (LinearLayout) findViewById(R.id.my_itme_view_3);
        my_itme_view_4 = (LinearLayout) findViewById(R.id.my_itme_view_4);
        my_itme_view_5 = (LinearLayout) findViewById(R.id.my_itme_view_5);
        my_itme_view_6 = (LinearLayout) findViewById(R.id.my_itme_view_6);
        my_itme_view_7 = (LinearLayout) findViewById(R.id.my_itme_view_7);
        my_itme_view_8 = (LinearLayout) findViewById(R.id.my_itme_view_8);
        my_itme_view_1.setOnClickListener(this);
        my_itme_view_2.setOnClickListener(this);
        my_itme_view_3.setOnClickListener(this);
        my_itme_view_4.setOnClickListener(this);
        my_itme_view_5.setOnClickListener(this);
        my_itme_view_6.setOnClickListener(this);
        my_itme_view_7.setOnClickListener(this);
        my_itme_view_8.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The counters get fixed strings and no request is made, so they show the same numbers on
        // every visit.
        tv1.setText("250");
        tv2.setText("5");
        tv3.setText("1800");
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
        // Dispatch is by view id. The back arrow goes through onBackPressed, and each of the eight
        // rows shows the same toast text through ToastUtil. Any id not listed falls through with
        // no effect.
        switch (v.getId()){
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            case R.id.my_itme_view_1:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_2:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_3:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_4:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_5:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_6:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_7:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
            case R.id.my_itme_view_8:
                ToastUtil.toast(this,"需要对接H5页面");
                break;
        }
    }
}
