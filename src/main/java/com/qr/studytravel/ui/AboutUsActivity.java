/*
 * Shows the about screen. initView sets up the shared top bar: it sets the title, hides the right
 * text and help icon, and makes the back icon clickable. It then fills two text views with the app
 * version and routes row clicks through onClick. The other BaseActivity hooks are empty, and event
 * bus registration is turned off.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.H5Tools;
import com.qr.studytravel.tools.Tools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {

    /**
     * Top bar children are looked up inside top_bar's own view subtree rather than the whole
     * layout.
     */
    private RelativeLayout top_bar;
    private ImageView top_bar_backImg;
    private ImageView top_bar_helpImg;
    private TextView top_bar_titleTv;
    private TextView top_bar_rightTv;
    private ImageView icon;
    private TextView currentVersion1;
    private TextView currentVersion2;
    private RelativeLayout relative1;
    private RelativeLayout relative2;
    private RelativeLayout relative3;

    @Override
    protected boolean isRegisterEventBusHere() {
        // Returning false opts this screen out of event bus registration, so eventBusResult below
        // has nothing to handle.
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about_us;
    }

    @Override
    protected View getLoadingTargetView() {
        // Null means no view is designated as the loading target for this screen.
        return null;
    }

    @Override
    protected void initView() {
        top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        top_bar_backImg=(ImageView)top_bar.findViewById(R.id.top_bar_leftImg);
        top_bar_helpImg=(ImageView)top_bar.findViewById(R.id.top_bar_rightImg);
        top_bar_titleTv=(TextView)top_bar.findViewById(R.id.top_bar_titleTv);
        top_bar_rightTv=(TextView)top_bar.findViewById(R.id.top_bar_rightTv);
        top_bar_titleTv.setText("关于我们");
        top_bar_rightTv.setVisibility(View.GONE);
        top_bar_helpImg.setVisibility(View.GONE);
        top_bar_backImg.setOnClickListener(this);

        icon = (ImageView) findViewById(R.id.icon);
        currentVersion1 = (TextView) findViewById(R.id.currentVersion1);
        currentVersion2 = (TextView) findViewById(R.id.currentVersion2);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);

        relative1.setOnClickListener(this);
        relative2.setOnClickListener(this);
        relative3.setOnClickListener(this);
        // The same version name goes into both labels with a "V" prefix. For example, a version
        // name of 1.2.0 displays as V1.2.0.
        String currentVersionName = Tools.getCurrentVersionName();
        currentVersion1.setText("V"+currentVersionName);
        currentVersion2.setText("V"+currentVersionName);

    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View view) {
        // Each row passes a key and a display title to H5Tools.GetH5Url. relative1 uses the
        // company-introduction title and relative2 the service-agreement title.
        switch (view.getId()) {
            case R.id.relative1:
                H5Tools.GetH5Url(this, "h5_gsjs", "公司介绍");
                break;

            case R.id.relative2:
                H5Tools.GetH5Url(this, "h5_fwxy", "服务协议");
                break;

            case R.id.top_bar_leftImg:
                // The back icon behaves the same as the system back action.
                onBackPressed();
                break;
        }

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
