/*
 * Splash screen that shows an image for two seconds and then opens either the main screen or the
 * guide, chosen by a flag stored in SpTools. Back presses are ignored so the delay cannot be
 * skipped, and the page finishes itself after launching the next screen.
 */
package com.qr.studytravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.qr.studytravel.R;
import com.qr.studytravel.base.ApplicationContext;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class FirstActivity extends BaseActivity {
    private ImageView img;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {

        img = (ImageView) findViewById(R.id.first_activity_img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The Handler is created on the thread that runs initView, so closeThisPage runs on that
        // thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeThisPage();
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean displayStatusBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_first;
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

    private void closeThisPage() {
        // When ifGuide is true the app goes straight to MainActivity; otherwise the guide is shown
        // first.
        if (ApplicationContext.getInstance().getSpTools().ifGuide()) {
            startActivity(new Intent(FirstActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(FirstActivity.this, GuideActivity.class));
        }
        // Removes the splash from the back stack, so Back from the next screen does not return
        // here.
        finish();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
