/*
 * Lazily created singleton that owns one NoHttp request queue for debug calls. requestNetDebug
 * builds a POST through NoHttpRequestDebug, can install a custom SSL socket factory, and queues
 * the request with a HttpResponseListenerDebug bound to the caller's callback. The cancel and stop
 * methods act on that same queue.
 */
package com.qr.studytravel.http.nohttp.debug;

import com.qr.studytravel.http.SSLContextUtil;
import com.qr.studytravel.tools.LogUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * 网络请求
 */
public class NoHttpControllerDebug {
    private static NoHttpControllerDebug noHttpController;
    private RequestQueue requestQueue;
    private static String TAG = "no_http";
    /**
     * Every request is queued with this same what value, so the listener cannot tell requests
     * apart by it.
     */
    private final int DEFAULT_WHAT = 1;

    private NoHttpControllerDebug() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so that two threads cannot each create a queue on first use.
     */
    public static synchronized NoHttpControllerDebug getRequestInstance() {
        if (noHttpController == null) {
            noHttpController = new NoHttpControllerDebug();
        }
        return noHttpController;
    }

    public <T> void requestNetDebug(String url, Map<String, Object> mParamsNet, ConnectTaskDebug call,int sslContextType) {
        Request<String> request = NoHttpRequestDebug.getRequestInstance().postFileOrStringRequest(url, mParamsNet);
        // Type 1 keeps the default socket factory; type 2 uses SSLContextUtil's context when it
        // returns one, and if getting it throws, the request is still sent with the default
        // factory. Any other value acts like 1.
        switch (sslContextType){
            case 1:
                break;
            case 2:
                try {
                    SSLContext ssl = SSLContextUtil.getSSLContext();
                    if (ssl!=null) {
                        request.setSSLSocketFactory(ssl.getSocketFactory());
                    }
                }catch (Exception e){
                    LogUtil.d(TAG,"SSLContext异常！");
                }
                break;
        }

        HttpResponseListenerDebug<String> responseListener = new HttpResponseListenerDebug<>(request, call);
        requestQueue.add(DEFAULT_WHAT, request, responseListener);
    }

    /**
     * Cancel by sign.
     *
     * @param sign
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    /**
     * Cancel all.
     */
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * Stop all.
     */
    public void stopAll() {
        requestQueue.stop();
    }

}
