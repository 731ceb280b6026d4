/*
 * Maps BaseActivity's template hooks onto the simpler initLayout, initEvent and initData contract,
 * and supplies the IMvpView methods. The layout ID comes from initLayout, and initDatas runs
 * initEvent before initData. The remaining hooks get no-op defaults: no extras handling, no
 * EventBus registration, no loading target and no reaction to network changes.
 */
package com.qr.studytravel.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.qr.studytravel.base.BaseActivity;
import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

/**
 * MVP页面基类，顺序：setContentView(initLayout()) → initView → initEvent → initData。
 * 继承BaseActivity，BaseActivity的钩子在这里实现。
 */
public abstract class MvpActivity<V extends IMvpView> extends BaseActivity implements IMvpView {

    protected abstract int initLayout();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    protected int getContentViewLayoutID() {
        return initLayout();
    }

    @Override
    protected void initDatas() {
        initEvent();
        initData();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Returning false keeps these pages off EventBus unless a subclass overrides it.
        return false;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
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
    public void onShowTip(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public FragmentActivity activity() {
        // The activity itself serves as both the FragmentActivity and the Context a presenter asks
        // for.
        return this;
    }

    @Override
    public Context context() {
        return this;
    }
}
