/*
 * Builds POST string requests for the debug controller from a parameter map, turning File values
 * into upload parts and every other value into text.
 */
package com.qr.studytravel.http.nohttp.debug;

import com.qr.studytravel.tools.LogUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.Map;

/**
 * 网络请求
 */
public class NoHttpRequestDebug {
    private static NoHttpRequestDebug noHttpRequest;
    private static String TAG = "no_http";

    public static synchronized NoHttpRequestDebug getRequestInstance() {
        if (noHttpRequest == null) {
            noHttpRequest = new NoHttpRequestDebug();
        }
        return noHttpRequest;
    }

    /**
     * @param requestParams 参数
     */
    public Request<String> postFileOrStringRequest(String url, Map<String, Object> requestParams) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);

        LogUtil.d(TAG, "请求地址:" + url);
        if (requestParams != null && requestParams.size() > 0) {
            LogUtil.d(TAG, "请求参数:" + requestParams.toString());
            // A File becomes a FileBinary part; anything else is joined with an empty string, so a
            // null value is sent as the text "null" and numbers as their decimal text.
            for (Map.Entry<String, Object> mapEntery : requestParams.entrySet()) {
                String key = mapEntery.getKey();
                Object value = mapEntery.getValue();
                if (value instanceof File) {
                    request.add(key, new FileBinary((File) value));
                } else {
                    request.add(key, value + "");
                }
            }
        }
        request.addHeader("Author", "nohttp_sample");
        // In this mode NoHttp answers from the cache when the network request fails, which is how
        // the listener can receive NotFoundCacheError.
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        return request;
    }
}
