/*
 * Mirrors the activity base. It keeps the attached context, inflates its layout into rootView, and
 * re-reads the screen size and arguments each time its view is created. It stays registered with
 * EventBus from onCreate to onDestroy, which covers the fragment's whole life, not just its
 * view's. Loading, empty and error overlays work as in the activity base, and the helper is
 * dropped whenever a new view is inflated.
 */
package com.qr.studytravel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qr.studytravel.tools.eventbus.EventCenter;
import com.qr.studytravel.tools.netstatus.NetUtils;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类。onCreateView加载布局到rootView；视图创建后：取arguments（有时）→ initView → initDatas。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach, so it is available before onCreate.
     */
    protected Context mContext;
    /**
     * Replaced on each onCreateView, so it refers to the latest inflated view.
     */
    protected View rootView;
    /** 屏幕宽高（px） */
    protected int mScreenWidth;
    protected int mScreenHeight;

    private VaryViewHelper varyViewHelper;

    /**
     * Must be a real layout id. Unlike the activity base, 0 is not skipped, and inflating it
     * throws.
     */
    protected abstract int getContentViewLayoutID();

    /** 取arguments，只在有arguments时调用 */
    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initView();

    protected abstract void initDatas();

    protected abstract boolean isRegisterEventBusHere();

    protected abstract void eventBusResult(EventCenter eventCenter);

    /** 加载中/空数据/出错提示所替换的View，为null时不提示 */
    protected abstract View getLoadingTargetView();

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so eventBusResult can run while no view
        // exists. rootView then still refers to the last inflated view.
        if (isRegisterEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getContentViewLayoutID(), container, false);
        // Reset so the next toggle builds a helper for the new target instead of reusing one tied
        // to the previous view.
        varyViewHelper = null;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read on each view creation, so every new view gets the current screen sizes.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;
        // Read on every view creation, not once, so getBundleExtras runs again whenever the view
        // is rebuilt.
        if (getArguments() != null) {
            getBundleExtras(getArguments());
        }
        initView();
        initDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the flag must not change in between.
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

    protected void startActivityNow(Class<?> clazz) {
        // getActivity returns null once the fragment is detached, so this only works while
        // attached.
        startActivity(new Intent(getActivity(), clazz));
    }

    protected void startActivityNow(Intent intent) {
        startActivity(intent);
    }

    protected void startActivityForResultNow(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    private VaryViewHelper getVaryViewHelper() {
        if (varyViewHelper == null && getLoadingTargetView() != null) {
            // Stays null while getLoadingTargetView returns null, and it is retried on the next
            // toggle.
            varyViewHelper = new VaryViewHelper(getLoadingTargetView());
        }
        return varyViewHelper;
    }

    protected void toggleShowLoading(boolean toggle) {
        toggleShowLoading(toggle, "正在加载中...");
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        toggle(toggle, true, msg, null);
    }

    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        // Empty and error share the same non-loading display and differ only in message and click
        // handler.
        toggle(toggle, false, msg, onClickListener);
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        toggle(toggle, false, msg, onClickListener);
    }

    protected void restoreLoading() {
        // Puts the target view back, whatever overlay was showing.
        toggle(false, false, null, null);
    }

    private void toggle(boolean toggle, boolean loading, String msg, View.OnClickListener onClickListener) {
        VaryViewHelper helper = getVaryViewHelper();
        if (helper == null) {
            return;
        }
        if (toggle) {
            helper.show(loading, msg, onClickListener);
        } else {
            helper.restore();
        }
    }
}
