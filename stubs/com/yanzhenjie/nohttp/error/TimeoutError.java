// Stand-in for NoHttp's TimeoutError (com.yanzhenjie.nohttp.error): the failure a Response carries.
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
