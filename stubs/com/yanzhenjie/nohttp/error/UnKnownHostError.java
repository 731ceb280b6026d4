// Stand-in for NoHttp's UnKnownHostError (com.yanzhenjie.nohttp.error): the failure a Response carries.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
