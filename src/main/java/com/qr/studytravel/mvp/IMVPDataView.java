/*
 * Adds result callbacks to IMvpView: one for data tagged by request name and one for Android
 * Message objects.
 */
package com.qr.studytravel.mvp;

import android.os.Message;

/**
 * 带数据回调的视图：Presenter把请求结果按requestName交给onReceiveAny
 */
public interface IMVPDataView extends IMvpView {

    void onReceiveAny(String requestName, Object receiveData);

    void onReceiveMessage(Message message);
}
