/*
 * Fires onFirstUserVisible only after two things have both happened: the view has been set up
 * (initDatas) and the page has first been shown through setUserVisibleHint(true), whichever comes
 * second. Later shows go to onUserVisible. The first hide goes to onFirstUserInvisible, and later
 * hides go to onUserInvisible.
 */
package com.qr.studytravel.base;

/**
 * 懒加载Fragment：视图已创建且第一次对用户可见时调用onFirstUserVisible，
 * 之后可见/不可见时调用onUserVisible/onUserInvisible（由setUserVisibleHint驱动）。
 */
public abstract class BaseFragmentLazy extends BaseFragment {

    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isPrepared;

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onFirstUserInvisible();

    protected abstract void onUserInvisible();

    /** 视图创建完成（initView之后） */
    @Override
    protected void initDatas() {
        initPrepare();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else if (isFirstInvisible) {
            isFirstInvisible = false;
            onFirstUserInvisible();
        } else {
            onUserInvisible();
        }
    }

    /**
     * This is a two-call latch: the first caller only sets isPrepared, and the second triggers
     * onFirstUserVisible. E.g. if the view is built first, initDatas sets the flag and the first
     * setUserVisibleHint(true) fires the callback.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }
}
