// Stand-in for NoHttp (com.yanzhenjie.nohttp): builds string requests and request queues; the
// requests are carried out by okhttp3 (see rest/RequestQueue).
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
