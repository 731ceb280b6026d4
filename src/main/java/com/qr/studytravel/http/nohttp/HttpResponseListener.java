/*
 * Adapts NoHttp's response events to a ConnectTask. Start and finish open and close the task's
 * loading dialog. A successful HTTP response is parsed as a JSON envelope with err_code and
 * err_msg; on code 1 its payload is converted with the task's TypeToken and passed to onSuccess.
 * Other codes and transport exceptions become onFailure with a numeric code, which
 * ConnectTask.showErrorTips turns into a tip.
 */
package com.qr.studytravel.http.nohttp;

import com.qr.studytravel.http.ConnectTask;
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
 * <p>Http response listener.</p>
 */
public class HttpResponseListener<T> implements OnResponseListener<T> {

    private ConnectTask<Object> callback;
    private static String TAG="no_http";


    /**
     * Instantiates a new Http response listener.
     *
     * @param request  the request
     * @param callback the callback
     */
    public HttpResponseListener(Request<String> request, ConnectTask<Object> callback) {
        this.callback = callback;
    }

    /**
     * Reopening is harmless because DialogManager only reshows a hidden dialog.
     */
    @Override
    public void onStart(int what) {
        callback.openLoading();
    }

    /**
     * Runs after either outcome, so the dialog closes even when parsing throws and no task
     * callback is reached.
     */
    @Override
    public void onFinish(int what) {
        callback.closeLoading();
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        try{
            if (callback != null) {
                // A missing response is reported as 500, which shows the server-busy tip.
                if (response == null) {
                    callback.onFailure(500,"");
                    return;
                }

                String url= response.request().url();
                LogUtil.d(TAG,"请求接口："+url);
                String resultStr = (String)response.get();
                LogUtil.d(TAG,"接口返回："+resultStr);

                JSONObject mJSONObject = new JSONObject(resultStr);
                // optInt yields 0 when err_code is absent, and 0 falls into the failure branch.
                int err_code = mJSONObject.optInt("err_code");
                String err_msg = mJSONObject.optString("err_msg");
                if (err_code == 1) {
                    try {
                        JSONObject jsonObject = mJSONObject.optJSONObject("data_single");
                        JSONObject jsonObjectData_array = mJSONObject.optJSONObject("data_array");

                        // data_single takes precedence; data_array is only read when no single
                        // object is present.
                        if (jsonObject != null) {
                            Object data = JsonUtil.jsonToResult(jsonObject.toString(),callback.doGetBackClass());
                            callback.onSuccess(data,err_code,err_msg);
                        } else if (jsonObjectData_array != null) {
                            JSONArray jsonArray = jsonObjectData_array.optJSONArray("data_list");
                            // An array wrapper without data_list counts as success with no data,
                            // so the task's onNoData runs.
                            if (jsonArray == null) {
                                //无数据回调
                                callback.onSuccess(null,err_code,err_msg);
                                return;
                            }
                            Object data = JsonUtil.jsonToResult(jsonArray.toString(),callback.doGetBackClass());
                            callback.onSuccess(data,err_code,err_msg);
                        } else {
                            // With neither payload, a NetResult carrying the code and message is
                            // passed as the data, so onPerfect receives that object rather than
                            // the parsed type.
                            NetResult netResult = new NetResult();
                            netResult.setErr_code(err_code);
                            netResult.setErr_msg(mJSONObject.optString("err_msg"));
                            callback.onSuccess(netResult,err_code,err_msg);

                        }
                    } catch (Exception e) {
                        // A conversion error is only printed, and no task callback runs.
                        e.printStackTrace();
                    }

                } else {
                    // For example, {"err_code":200} gives onFailure(200,""), which clears the user
                    // and opens login.
                    String errorMsg = mJSONObject.optString("err_msg");
                    callback.onFailure(err_code,errorMsg);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        try{
            // Maps NoHttp's exception class to the codes showErrorTips knows: network errors,
            // unknown hosts and cache misses become 404, timeouts 408, bad URLs 406, and
            // everything else 500.
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                LogUtil.e(TAG, "请检查网络。");
                callback.onFailure(404,"");
            } else if (exception instanceof TimeoutError) {// 请求超时
                LogUtil.e(TAG, "请求超时，网络不好或者服务器不稳定。");
                callback.onFailure(408,"");

            } else if (exception instanceof UnKnownHostError) {// 找不到服务器
                LogUtil.e(TAG, "未发现指定服务器，清切换网络后重试。");
                callback.onFailure(404,"");
            } else if (exception instanceof URLError) {// URL是错的
                LogUtil.e(TAG, "URL错误。");
                callback.onFailure(406,"");
            } else if (exception instanceof NotFoundCacheError) {
                // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
                LogUtil.e(TAG, "没有找到缓存.");
                callback.onFailure(404,"");
            } else if (exception instanceof ProtocolException) {
                LogUtil.e(TAG, "系统不支持的请求方法。");
                callback.onFailure(500,"");
            } else {
                LogUtil.e(TAG, "未知错误。");
                callback.onFailure(500,"");
            }

            LogUtil.e(TAG, "错误：" + exception.getMessage());

        }catch(Exception e){

        }
    }

}
