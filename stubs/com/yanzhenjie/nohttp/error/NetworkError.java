// Stand-in for NoHttp's NetworkError (com.yanzhenjie.nohttp.error): the failure a Response carries.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
