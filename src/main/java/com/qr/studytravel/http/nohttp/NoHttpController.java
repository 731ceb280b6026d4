/*
 * Provides two lazily built singletons, one for API requests and one for downloads, and each owns
 * its own NoHttp request queue. requestNet turns a parameter map into a POST form, optionally sets
 * a TLS socket factory and queues the request. The response goes to an HttpResponseListener built
 * around the request and the caller's ConnectTask. downLoadNet does not use the queue: it copies
 * each URL to its file on a background thread and posts every outcome to the main thread.
 */
package com.qr.studytravel.http.nohttp;

import android.os.Handler;
import android.os.Looper;

import com.qr.studytravel.http.ConnectTask;
import com.qr.studytravel.http.DownFileBean;
import com.qr.studytravel.http.SSLContextUtil;
import com.qr.studytravel.tools.LogUtil;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * 网络请求：字段以POST表单提交（File为文件上传），返回由 HttpResponseListener 解析后交给 ConnectTask
 */
public class NoHttpController {
    private static NoHttpController requestController;
    private static NoHttpController downloadController;
    private RequestQueue requestQueue;
    private static String TAG = "no_http";

    private NoHttpController() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized NoHttpController getRequestInstance() {
        if (requestController == null) {
            requestController = new NoHttpController();
        }
        return requestController;
    }

    public static synchronized NoHttpController getDownloadInstance() {
        if (downloadController == null) {
            downloadController = new NoHttpController();
        }
        return downloadController;
    }

    /**
     * sslContextType 为2时使用 SSLContextUtil 的证书配置，其他值用默认配置
     */
    public void requestNet(String url, Map<String, Object> mParamsNet, ConnectTask call, int sslContextType) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        LogUtil.d(TAG, "请求地址:" + url);
        if (mParamsNet != null && mParamsNet.size() > 0) {
            for (Map.Entry<String, Object> entry : mParamsNet.entrySet()) {
                Object value = entry.getValue();
                // File values are sent as file parts. Every other value is sent as its string
                // form, so a null value becomes the text "null".
                if (value instanceof File) {
                    request.add(entry.getKey(), new FileBinary((File) value));
                } else {
                    request.add(entry.getKey(), value + "");
                }
            }
        }
        request.addHeader("Author", "nohttp_sample");
        request.setCacheMode(CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        if (sslContextType == 2) {
            try {
                SSLContext ssl = SSLContextUtil.getSSLContext();
                // If building the context throws, only a log line is written, and the request goes
                // out without a custom socket factory.
                if (ssl != null) {
                    request.setSSLSocketFactory(ssl.getSocketFactory());
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "SSLContext异常！");
            }
        }
        // The what value is 1 for every request; the HttpResponseListener links the result to its
        // ConnectTask.
        requestQueue.add(1, request, new HttpResponseListener<String>(request, call));
    }

    /**
     * 依次下载列表中的文件，每个文件完成或失败都回调一次
     */
    public void downLoadNet(final ArrayList<DownFileBean> optionsList, final NoHttpDownLoadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // One new thread per call handles the whole list in order, so each file starts only after
        // the one before it has finished or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < optionsList.size(); i++) {
                    final int what = i;
                    final DownFileBean bean = optionsList.get(i);
                    try {
                        File file = new File(bean.getFilePath());
                        // Missing parent directories are created, and FileOutputStream truncates
                        // any existing file at the path.
                        if (file.getParentFile() != null) file.getParentFile().mkdirs();
                        // try-with-resources closes both streams, even when the copy throws.
                        try (InputStream in = new URL(bean.getUrl()).openStream();
                             FileOutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        }
                        // Callbacks run on the main looper, and what is the list index. A failure
                        // at index 1 still lets index 2 download and report.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFinish(what, bean.getFilePath());
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadError(what, e);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
