// Stand-in for NoHttp's CacheMode (com.yanzhenjie.nohttp.rest): when a request's cached answer is used.
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    /** Ask the network; when that fails, answer with the last answer to the same request. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
