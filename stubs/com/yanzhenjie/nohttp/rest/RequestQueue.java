// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp.rest): runs requests through okhttp3
// on worker threads (the JVM proxy settings apply, through ProxySelector.getDefault()) and reports
// onStart, onSucceed or onFailed, then onFinish, to the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class RequestQueue {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    /** Last answer to each request, for CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private final Set<Request<?>> pending = ConcurrentHashMap.newKeySet();
    private ExecutorService executor = newExecutor();

    private static ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(3, r -> {
            Thread t = new Thread(r, "NoHttp");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        // After stop() this stub starts new worker threads on the next add, while NoHttp's own
        // queue runs nothing more until start() is called again.
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        request.canceled = false;
        pending.add(request);
        post(request, () -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response = execute(request);
            post(request, () -> {
                pending.remove(request);
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Response<T> execute(Request<T> request) {
        String key = request.cacheKey();
        Exception failure;
        try {
            OkHttpClient client = CLIENT;
            if (request.sslSocketFactory != null) {
                client = CLIENT.newBuilder().sslSocketFactory(request.sslSocketFactory, defaultTrustManager()).build();
            }
            try (okhttp3.Response answer = client.newCall(request.toOkHttp()).execute()) {
                String body = answer.body() == null ? "" : answer.body().string();
                // The answers are kept only in this static in-memory map and are lost when the
                // process ends, while NoHttp keeps its cache in a database that outlives the
                // process.
                if (request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
                    CACHE.put(key, body);
                }
                return new Response<>(request, (T) body, null);
            }
        } catch (IllegalArgumentException e) {
            return new Response<>(request, null, new URLError(e));
        } catch (UnknownHostException e) {
            failure = new UnKnownHostError(e);
        } catch (InterruptedIOException e) {
            failure = new TimeoutError(e);
        } catch (Exception e) {
            failure = new NetworkError(e);
        }
        String cached = request.cacheMode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE ? CACHE.get(key) : null;
        return cached != null ? new Response<>(request, (T) cached, null) : new Response<>(request, null, failure);
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IOException("no X509TrustManager");
    }

    /** Runs the step on the main thread unless the request was canceled meanwhile. */
    private static void post(Request<?> request, Runnable step) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!request.canceled) {
                step.run();
            }
        });
    }

    /** Cancels the pending request given as the sign. */
    public void cancelBySign(Object sign) {
        // Only the request object itself matches as a sign here, because this stub has no
        // setCancelSign, which NoHttp uses to cancel every request given a shared sign.
        for (Request<?> request : pending) {
            if (request == sign) {
                cancel(request);
            }
        }
    }

    public void cancelAll() {
        for (Request<?> request : pending) {
            cancel(request);
        }
    }

    /** Cancels every request and stops the worker threads; a later add starts new ones. */
    public void stop() {
        cancelAll();
        executor.shutdownNow();
    }

    private void cancel(Request<?> request) {
        request.canceled = true;
        pending.remove(request);
    }
}
