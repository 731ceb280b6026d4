/*
 * An activity with empty hooks that sets the activity_bind_phone_number layout itself in onCreate.
 * It does not register for event-bus events.
 */
package com.qr.studytravel.ui;

import android.os.Bundle;
import android.view.View;

import com.qr.studytravel.R;
import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

public class BindPhoneNumberActivity extends BaseActivity {
    @Override
    protected int getContentViewLayoutID() {
        // Returns 0 here; the real layout is set in onCreate instead.
        return 0;
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter event) {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initView() {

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
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is applied right after the base class's onCreate has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
    }
}
