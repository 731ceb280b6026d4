/*
 * Activity base that builds its presenter in a field initializer, which runs during construction
 * and before onCreate. The subclass must name its presenter class as the first type argument. Both
 * result callbacks do nothing unless a subclass overrides them.
 */
package com.qr.studytravel.mvp;

import android.os.Message;

/**
 * 带Presenter的MVP页面：Presenter在页面创建时生成并绑定，initView之前即可使用
 */
public abstract class MVPDataActivity<P extends MVPPresenter<V>, V extends IMVPDataView> extends MvpActivity<V> implements IMVPDataView {

    protected P presenter = MVPPresenter.create(this);

    @Override
    public void onReceiveAny(String requestName, Object receiveData) {
    }

    @Override
    public void onReceiveMessage(Message message) {
    }
}
