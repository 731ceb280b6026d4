/*
 * Shows a region-selection screen that only sets the top-bar title and makes its back arrow close
 * the screen; no data is loaded.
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

public class SelectedCityActivity extends BaseActivity {
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private TextView top_bar_titleTv;
    /**
     * The layout activity_selected_city must contain a top_bar view holding top_bar_leftImg and
     * top_bar_titleTv, or initView will fail.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_selected_city;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        top_bar=(RelativeLayout)findViewById(R.id.top_bar);
        top_bar_backImg=(ImageView)top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_titleTv=(TextView)top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("地区选择");
        top_bar_backImg.setOnClickListener(this);

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first; then the back arrow is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
        }
    }
}
