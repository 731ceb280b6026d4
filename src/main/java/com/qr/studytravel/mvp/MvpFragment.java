/*
 * Turns the fragment's view lifecycle into the four abstract steps. Its IMvpView methods go
 * through the current host, so their results depend on the fragment being attached.
 */
package com.qr.studytravel.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * MVP Fragment基类：onCreateView加载initLayout()，视图创建后依次调用initView、initEvent、initData
 */
public abstract class MvpFragment<V extends IMvpView> extends Fragment implements IMvpView {

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onShowTip(String message) {
        // getContext is null while the fragment is detached, so a tip that arrives then is dropped
        // instead of crashing.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public FragmentActivity activity() {
        // Both accessors return null when the fragment is not attached.
        return getActivity();
    }

    @Override
    public Context context() {
        return getContext();
    }
}
