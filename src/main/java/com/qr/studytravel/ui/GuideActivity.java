/*
 * Shows a three-page swipeable guide and requests the app's permissions when the view is built. A
 * page-change callback shows the jump button only on the last page. Tapping that button calls
 * getSpTools().guide(), opens MainActivity and finishes this screen. The back key is ignored, so
 * that button is the only way forward. The callback registered in initView is removed in
 * onDestroy.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.qr.studytravel.R;
import com.qr.studytravel.adapter.GuideAdapter;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.permissions.CheckPermissions;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class GuideActivity extends BaseActivity {
    private ViewPager2 viewPager2;
    private int[] imgs= new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    /**
     * Built during field initialization, which works only because imgs is declared above it. The
     * adapter gets the same array that the callback uses for its last-page check.
     */
    private GuideAdapter adapter = new GuideAdapter(imgs);
    private TextView tvJump;


    @Override
    protected void initView() {
        CheckPermissions.getInstance(this).getAllPermissions();//获取权限
        tvJump = findViewById(R.id.tvJump);
        tvJump.setOnClickListener(this);
        viewPager2 = findViewById(R.id.viewPager2);
        // The limit keeps pages within two positions of the current one. With three images that
        // covers every page.
        viewPager2.setOffscreenPageLimit(imgs.length-1);
        viewPager2.setAdapter(adapter);
        viewPager2.registerOnPageChangeCallback(onPageChangeCallback);
    }

    private ViewPager2.OnPageChangeCallback onPageChangeCallback= new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Only index 2, the last of three, shows tvJump; swiping back to an earlier page hides
            // it again.
            if(position ==imgs.length-1){//已经是最后一个了
                tvJump.setVisibility(View.VISIBLE);
            }else{
                tvJump.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void initDatas() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean displayStatusBar() {
        return false;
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
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    public void onBackPressed() {
        // Overridden without calling super, so the back key does nothing on this screen.
        return;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvJump:
                ApplicationContext.getInstance().getSpTools().guide();
                startActivity(new Intent(GuideActivity.this,MainActivity.class));
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the callback added in initView, so the pager no longer holds this activity's
        // listener once it is destroyed.
        viewPager2.unregisterOnPageChangeCallback(onPageChangeCallback);
        super.onDestroy();
    }
}
