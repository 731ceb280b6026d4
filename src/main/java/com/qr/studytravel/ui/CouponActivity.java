/*
 * Shows four coupon lists as swipeable pages under a row of four text tabs with an underline
 * indicator, plus a back button and a rule-explanation button in the title bar. initView binds the
 * views, fills tvArr in tab order and then calls setupViewPager, which builds one CouponFragment
 * per index 0–3 and selects the first page. Tab clicks and page swipes both end in
 * indicatorSelect, so tab colours follow the current page; tab i in tvArr must match adapter page
 * i for this to hold.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qr.studytravel.R;
import com.qr.studytravel.adapter.FragmentViewPagerAdapter;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.cusview.pageindictor.UnderlinePageIndicator;
import com.qr.studytravel.fragment.CouponFragment;
import com.qr.studytravel.tools.H5Tools;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity{

    /**
     * Both are ImageViews despite the second name; they are found by the left and right title-bar
     * image ids.
     */
    private ImageView top_bar_backImg,top_bar_rightTv;//标题上的返回按钮，规则说明按钮
    private ViewPager mViewPager;//页面
    private FragmentViewPagerAdapter adapter;//适配器

    private Fragment fragment1,fragment2,fragment3,fragment4;
    private TextView indicatorTv1,indicatorTv2,indicatorTv3,indicatorTv4;
    private UnderlinePageIndicator indicator;

    /**
     * Tab labels in page order (index 0 is indicatorTv1); indicatorSelect needs at least four
     * entries, which initView adds before any selection happens.
     */
    private ArrayList<TextView> tvArr=new ArrayList<>();



    /**
     * 刷新标题
     */
    private void indicatorSelect(int position){
        // The fixed bound of 4 matches the four tabs and four fragments, so adding a page means
        // raising it and adding a TextView to tvArr. E.g. position 2 paints the third tab in the
        // theme colour and the other three in the common colour.
        for(int i=0;i<4;i++){
            if(i==position){
                tvArr.get(i).setTextColor(getResources().getColor(R.color.app_theme));
            }else{
                tvArr.get(i).setTextColor(getResources().getColor(R.color.common_color));
            }
        }
    }

    @Override
    protected void initView() {

        top_bar_backImg = (ImageView) findViewById(R.id.top_bar_leftImg);
        top_bar_rightTv = (ImageView) findViewById(R.id.top_bar_rightImg);
        top_bar_backImg.setOnClickListener(this);
        top_bar_rightTv.setOnClickListener(this);

        mViewPager=(ViewPager)findViewById(R.id.viewPager);
        indicatorTv1=(TextView)findViewById(R.id.indicatorTv1);
        indicatorTv2=(TextView)findViewById(R.id.indicatorTv2);
        indicatorTv3=(TextView)findViewById(R.id.indicatorTv3);
        indicatorTv4=(TextView)findViewById(R.id.indicatorTv4);
        tvArr.add(indicatorTv1);
        tvArr.add(indicatorTv2);
        tvArr.add(indicatorTv3);
        tvArr.add(indicatorTv4);
        indicatorTv1.setOnClickListener(this);
        indicatorTv2.setOnClickListener(this);
        indicatorTv3.setOnClickListener(this);
        indicatorTv4.setOnClickListener(this);
        indicator=(UnderlinePageIndicator)findViewById(R.id.indicator);
        // Must run after tvArr is filled, since setupViewPager calls indicatorSelect(0).
        setupViewPager();

    }

    private void setupViewPager() {
        // fragmentManager comes from BaseActivity; fragments are added in index order, so adapter
        // page i shows CouponFragment.newInstance(i).
        adapter = new FragmentViewPagerAdapter(fragmentManager);
        fragment1= CouponFragment.newInstance(0);
        fragment2=CouponFragment.newInstance(1);
        fragment3=CouponFragment.newInstance(2);
        fragment4=CouponFragment.newInstance(3);

        adapter.addFragment(fragment1);
        adapter.addFragment(fragment2);
        adapter.addFragment(fragment3);
        adapter.addFragment(fragment4);
        //设置预显示数量
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);

        // The indicator is bound to the pager first, and the page-change listener is then
        // registered through the indicator rather than on the pager directly.
        indicator.setViewPager(mViewPager);
        indicator.setFades(false);
        indicator.setlinearShort(this, 15);//底部短线
        mViewPager.setCurrentItem(0);
        // Colours the first tab directly, because the listener below is not yet registered when
        // page 0 is set.
        indicatorSelect(0);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position argument; both name the
                // newly selected page.
                indicatorSelect(mViewPager.getCurrentItem());

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set the page and recolour the tabs at once instead of waiting for the
        // listener.
        switch (v.getId()) {
            //标题栏左侧返回符，左上角
            case R.id.top_bar_leftImg:
                onBackPressed();
                break;
            //标题栏右侧规则说明
            case R.id.top_bar_rightImg:
                // Opens the rule-explanation page through H5Tools with a key string and the title
                // to show.
                H5Tools.GetH5Url(CouponActivity.this,"yhjgzsm","规则说明");
                break;
            case R.id.indicatorTv1:
                mViewPager.setCurrentItem(0);
                indicatorSelect(0);
                break;
            case R.id.indicatorTv2:
                mViewPager.setCurrentItem(1);
                indicatorSelect(1);
                break;
            case R.id.indicatorTv3:
                mViewPager.setCurrentItem(2);
                indicatorSelect(2);
                break;
            case R.id.indicatorTv4:
                mViewPager.setCurrentItem(3);
                indicatorSelect(3);
                break;
        }
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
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

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
