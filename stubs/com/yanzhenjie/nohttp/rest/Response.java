// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp.rest): the answer (or failure) to a Request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final Request<T> request;
    private final T result;
    private final Exception exception;

    Response(Request<T> request, T result, Exception exception) {
        this.request = request;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    /** The body; null when the request failed. */
    public T get() {
        return result;
    }

    /** The failure (a com.yanzhenjie.nohttp.error type); null on success. */
    public Exception getException() {
        return exception;
    }
}
