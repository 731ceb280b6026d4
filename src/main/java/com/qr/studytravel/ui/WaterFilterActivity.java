/*
 * Shows a ViewPager of device pages, with a back button in the top bar. setupViewPager builds the
 * adapter from three freshly constructed DeviceMgrBean entries, so the pager always has three
 * pages and nothing is loaded from the network.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qr.studytravel.R;
import com.qr.studytravel.adapter.XHFragmentViewPagerAdapter;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.bean.DeviceMgrBean;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterFilterActivity extends BaseActivity {

    private ViewPager mViewPager;
    private XHFragmentViewPagerAdapter adapter;
    private ImageView top_bar_backImg;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_water_filter;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected void initView() {
        top_bar_backImg = (ImageView) findViewById(R.id.top_bar_leftImg);
        // Only the back button is wired; onClick handles no other view id.
        top_bar_backImg.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        setupViewPager();
    }

    /**
     * The adapter gets the fragmentManager inherited from BaseActivity, and each DeviceMgrBean is
     * made with its no-argument constructor.
     */
    private void setupViewPager() {
        List<DeviceMgrBean> list = new ArrayList<>();
        list.add(new DeviceMgrBean());
        list.add(new DeviceMgrBean());
        list.add(new DeviceMgrBean());
        adapter = new XHFragmentViewPagerAdapter(fragmentManager,list);
        mViewPager.setAdapter(adapter);
    }

    @Override
    protected void initDatas() {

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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_bar_leftImg:
                this.onBackPressed();
                break;
            default:
                break;
        }
    }
}
