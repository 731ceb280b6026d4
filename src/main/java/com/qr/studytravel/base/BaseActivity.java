/*
 * Runs a fixed startup sequence in onCreate, handing each step to a subclass hook, and pairs
 * EventBus registration with unregistration in onDestroy through the same isRegisterEventBusHere
 * answer. Events reach eventBusResult through onEventMainThread, which greenrobot EventBus finds
 * by that name. It also provides a main-thread Handler, the screen width, and loading, empty and
 * error overlays shown in place of the view from getLoadingTargetView.
 */
package com.qr.studytravel.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

/**
 * Activity基类。onCreate中的顺序：取extras → 注册EventBus → 设置布局（id不为0时）
 * → 被系统回收后重建时restartFragment → initView → initDatas。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected FragmentManager fragmentManager;
    /** 屏幕宽度（px） */
    protected int mScreenWidth;
    /** 第三方登录 */
    protected UMShareAPI umShareAPI;
    /** 主线程Handler，消息交给handleMessage */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    /**
     * Built on first use once getLoadingTargetView returns a view, then reused.
     */
    private VaryViewHelper varyViewHelper;

    /** 布局id，返回0时不设置布局 */
    protected abstract int getContentViewLayoutID();

    /** 取启动参数，只在有extras时调用 */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initDatas();

    /** 是否注册EventBus，注册后EventCenter事件交给eventBusResult */
    protected abstract boolean isRegisterEventBusHere();

    protected abstract void eventBusResult(EventCenter eventCenter);

    /** 加载中/空数据/出错提示所替换的View，为null时不提示 */
    protected abstract View getLoadingTargetView();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated, so the first layout pass already runs full screen.
        if (!displayStatusBar()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        // The same flag is read again in onDestroy, so it must give the same answer for the
        // activity's whole life, or unregistering won't match registering.
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        fragmentManager = getSupportFragmentManager();
        // Width in pixels from the display metrics at creation time.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        umShareAPI = UMShareAPI.get(this);
        // With 0 no layout is set, and initView has to provide the content itself.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        // Runs before initView, so the subclass can reuse fragments the system restored instead of
        // adding new ones.
        if (savedInstanceState != null) {
            restartFragment();
        }
        initView();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        // Uses the same flag as registration.
        super.onDestroy();
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Public because EventBus calls it by reflection. Null events are dropped.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        if (eventCenter != null) {
            eventBusResult(eventCenter);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Ignores messages by default. Override it to handle what is sent to handler.
     */
    protected void handleMessage(Message msg) {
    }

    /** 是否显示状态栏，false时全屏 */
    public boolean displayStatusBar() {
        return true;
    }

    /** 页面被系统回收后重建时调用，用于找回已恢复的Fragment */
    public void restartFragment() {
    }

    public void startActivityNow(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityNow(Intent intent) {
        startActivity(intent);
    }

    /**
     * Static so any activity can be started with the fade transition. overridePendingTransition
     * comes right after the start call so it applies to that transition.
     */
    protected static void startResultActivityAnim(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private VaryViewHelper getVaryViewHelper() {
        // Stays null while getLoadingTargetView returns null, which makes every toggle call do
        // nothing. The lookup is retried on the next call.
        if (varyViewHelper == null && getLoadingTargetView() != null) {
            varyViewHelper = new VaryViewHelper(getLoadingTargetView());
        }
        return varyViewHelper;
    }

    protected void toggleShowLoading(boolean toggle) {
        // Uses the default loading text.
        toggleShowLoading(toggle, "正在加载中...");
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        toggle(toggle, true, msg, null);
    }

    /**
     * Empty and error use the same non-loading display and differ only in message and click
     * handler.
     */
    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggle(toggle, false, msg, onClickListener);
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggle(toggle, false, msg, onClickListener);
    }

    /**
     * Puts the target view back, whatever overlay was showing.
     */
    protected void restoreLoading() {
        toggle(false, false, null, null);
    }

    private void toggle(boolean toggle, boolean loading, String msg, View.OnClickListener onClickListener) {
        VaryViewHelper helper = getVaryViewHelper();
        if (helper == null) {
            return;
        }
        // When toggle is false the helper is restored, and loading, msg and the listener are
        // ignored.
        if (toggle) {
            helper.show(loading, msg, onClickListener);
        } else {
            helper.restore();
        }
    }
}
