/*
 * Fragment counterpart of MVPDataActivity. The presenter is created reflectively during
 * construction, so it exists before any lifecycle callback, and getPresenter exposes it. The
 * result callbacks default to no-ops.
 */
package com.qr.studytravel.mvp;

import android.os.Message;

/**
 * 带Presenter的MVP Fragment：Presenter在创建Fragment时生成并绑定
 */
public abstract class MvpDataFragment<P extends MVPPresenter<V>, V extends IMVPDataView> extends MvpFragment<V> implements IMVPDataView {

    protected P presenter = MVPPresenter.create(this);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onReceiveAny(String requestName, Object receiveData) {
    }

    @Override
    public void onReceiveMessage(Message message) {
    }
}
