// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp.rest): url, method, form fields, files and
// headers of one request, turned into an okhttp3 request by RequestQueue.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final List<Object[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();
    CacheMode cacheMode;
    SSLSocketFactory sslSocketFactory;
    volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public void add(String key, String value) {
        params.add(new Object[]{key, value});
    }

    public void add(String key, FileBinary value) {
        params.add(new Object[]{key, value});
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        this.sslSocketFactory = factory;
    }

    /** Key of this request in the answer cache: url and fields. */
    String cacheKey() {
        StringBuilder key = new StringBuilder(method + " " + url);
        for (Object[] p : params) {
            Object v = p[1] instanceof FileBinary ? ((FileBinary) p[1]).file.getPath() : p[1];
            key.append('\n').append(p[0]).append('=').append(v);
        }
        return key.toString();
    }

    /** Throws IllegalArgumentException when the url is not a valid http(s) url. */
    okhttp3.Request toOkHttp() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (String[] h : headers) {
            builder.addHeader(h[0], h[1]);
        }
        boolean hasFile = false;
        for (Object[] p : params) {
            hasFile |= p[1] instanceof FileBinary;
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Object[] p : params) {
                if (p[1] instanceof FileBinary) {
                    File file = ((FileBinary) p[1]).file;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                    multipart.addFormDataPart((String) p[0], file.getName(), RequestBody.create(mediaType, file));
                } else {
                    multipart.addFormDataPart((String) p[0], (String) p[1]);
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : params) {
                form.add((String) p[0], (String) p[1]);
            }
            body = form.build();
        }
        return builder.method(method.name(), body).build();
    }
}
