// Stand-in for NoHttp's URLError (com.yanzhenjie.nohttp.error): the failure a Response carries.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {
    public URLError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
