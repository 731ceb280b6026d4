/*
 * Returns a new TLS SSLContext on each call; the three nulls make init use the platform default
 * managers.
 */
package com.qr.studytravel.http;

import javax.net.ssl.SSLContext;

/**
 * https请求用的SSLContext：TLS，系统默认的证书校验
 */
public class SSLContextUtil {

    public static SSLContext getSSLContext() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context;
    }
}
