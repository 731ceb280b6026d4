/*
 * Turns NoHttp responses into calls on a ConnectTaskDebug callback. The queue calls onStart and
 * onFinish around each request, which open and close the callback's loading dialog. A successful
 * HTTP response is parsed as a JSON envelope with err_code, err_msg and a payload in data_single
 * or data_list, and the payload is converted with the callback's TypeToken before onSuccess. A
 * failed request is classified by its exception type and reported through onFailure with code 500.
 */
package com.qr.studytravel.http.nohttp.debug;

import com.qr.studytravel.http.NetResult;
import com.qr.studytravel.tools.JsonUtil;
import com.qr.studytravel.tools.LogUtil;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ProtocolException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NoHttp网络请求返回的响应监听类
 * 监听接口返回
 */
public class HttpResponseListenerDebug<T> implements OnResponseListener<T> {
    private static String TAG = "no_http";
    /**
     * Typed as Object so that a converted result of any type can be passed to onSuccess.
     */
    private ConnectTaskDebug<Object> callback;
    /**
     * @param request  请求参数.
     * @param callback 当结果返回时需要通知的调用.
     */
    public HttpResponseListenerDebug(Request<String> request, ConnectTaskDebug<Object> callback) {
        this.callback = callback;
    }

    @Override
    public void onStart(int what) {
        callback.openLoading();
    }

    @Override
    public void onFinish(int what) {
        callback.closeLoading();
    }
    /**
     * 接口成功返回
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        try {
            if (callback != null) {
                if(response==null){
                    callback.onFailure(500,"");
                    return;
                }
                // The body is cast to String, so this listener expects a string request, which is
                // what the controller creates.
                JSONObject jsonAll = new JSONObject((String) response.get());
                LogUtil.d(TAG,"接口返回："+jsonAll.toString());
                int errCode = jsonAll.optInt("err_code");
                String errMsg = jsonAll.optString("err_msg");
                // Only err_code 1 counts as success; a missing err_code reads as 0 through optInt
                // and takes the error branch.
                if(errCode==1){
                    try {
                        JSONObject dataSingle = jsonAll.optJSONObject("data_single");
                        JSONObject dataList = jsonAll.optJSONObject("data_list");
                        // data_single wins when both are present. For example
                        // {"err_code":1,"data_list":{"data_list":[...]}} has no data_single, so
                        // the inner array's text is converted with the TypeToken.
                        if(dataSingle!=null){
                            Object result = JsonUtil.jsonToResult(dataSingle.toString(), callback.doGetBackClass());
                            callback.onSuccess(result,errCode,errMsg);
                        }else if(dataList!=null){
                            JSONArray jsonArray = dataList.optJSONArray("data_list");
                            if(jsonArray==null){
                                // An outer data_list object without an inner data_list array still
                                // succeeds, with a null result.
                                callback.onSuccess(null,errCode,errMsg);
                            }else{
                                Object result = JsonUtil.jsonToResult(jsonArray.toString(), callback.doGetBackClass());
                                callback.onSuccess(result,errCode,errMsg);
                            }
                        }else{
                            // With neither payload, the result is a NetResult carrying just the
                            // code and message rather than a value of the TypeToken's type.
                            NetResult netResult = new NetResult();
                            netResult.setErr_code(errCode);
                            netResult.setErr_msg(jsonAll.optString("err_msg"));
                            callback.onSuccess(netResult,errCode,errMsg);
                        }
                    }catch (Exception e){
                        // A conversion error is only printed; the callback gets no result call,
                        // and its dialog closes through onFinish.
                        e.printStackTrace();
                    }
                }else{
                    String errorMsg = jsonAll.optString("err_msg");
                    // Server-side errors arrive through onSuccess, with a null result and the
                    // server's code and message, not through onFailure.
                    callback.onSuccess(null,errCode,errorMsg);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 接口请求失败
     * @param what     请求标志.
     * @param response 请求的结果数据.
     */
    @Override
    public void onFailed(int what, Response<T> response) {
        // The message chosen below is logged and passed to the callback's onFailure, with the code
        // onSucceed uses for a missing response.
        String errorType = "";
        try {
            // The first matching instanceof test picks the message; any other exception falls to
            // the unknown-error text.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                errorType = "请检查网络。";
                LogUtil.e(TAG, errorType);
            } else if (exception instanceof TimeoutError) {// 请求超时
                errorType = "请求超时，网络不好或者服务器不稳定。";
                LogUtil.e(TAG, errorType);
            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                errorType = "未发现指定服务器，清切换网络后重试。";
                LogUtil.e(TAG, errorType);
            } else if (exception instanceof URLError) {// URL是错的
                errorType = "URL错误。";
                LogUtil.e(TAG, errorType);
            } else if (exception instanceof NotFoundCacheError) {
                // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
                errorType = "没有找到缓存.";
                LogUtil.e(TAG, errorType);
            } else if (exception instanceof ProtocolException) {
                errorType = "系统不支持的请求方法。";
                LogUtil.e(TAG, errorType);
            } else {
                errorType = "未知错误。";
                LogUtil.e(TAG, errorType);
            }
            LogUtil.e(TAG, "错误：" + exception.getMessage());

            if (callback != null) {
                callback.onFailure(500,errorType);
            }
        }catch (Exception e){
        }
    }
}
