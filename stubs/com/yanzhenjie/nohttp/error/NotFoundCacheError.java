// Stand-in for NoHttp's NotFoundCacheError (com.yanzhenjie.nohttp.error): the failure a Response carries.
package com.yanzhenjie.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
