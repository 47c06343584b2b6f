/*
 * Sends HTTP GET and POST requests on a cached thread pool. Each call returns at once, and the
 * result reaches the caller only through the HttpCallback passed in. Both methods read the common
 * parameters on the worker thread, add them to the request and execute it there, so callbacks run
 * off the calling thread. One shared instance is created lazily by getInstance.
 */
package com.fn.sdk.library;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http 请求发送类
 * 管理网络请求，使用线程池管理，无返回值
 *
 */
public class HttpClient<T> {

    public static HttpClient instance;

    public ExecutorService executor;

    public HttpClient() {
        executor = Executors.newCachedThreadPool();
    }

    public interface HttpCallback {

        void onSuccess(HttpResponse response);

        void onFailure(int code, String msg);

        void onCancel(int code, String msg);

        void onError(int code, String msg);
    }

    public HttpCallback listener;

    public static HttpClient getInstance() {
        if(instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    // 空实现，不输出日志
    public static void logInfo(String title, String message) {
    }

    // 空实现，不输出日志
    public static void logDebug(String title, String message) {
    }

    public void get(String url, final HttpCallback callback) {
        logInfo("\u8bf7\u6c42url[get]", url);
        logInfo("HttpClient", String.format("\u8bf7\u6c42[get] url=>%s", url));

        // Only the latest callback is kept in this field. The request itself uses the callback
        // argument, not this field.
        this.listener = callback;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Common parameters are read when the task runs on the pool, not when get is
                // called, so later changes made before the task runs are picked up.
                Map<String, String> commonParams = CommonParams.getParams();

                GetRequest request = new GetRequest(url, callback);

                request.addCommonParams(commonParams).execute();
            }
        });
    }

    public void post(final String url, final Map<String, String> params, final HttpCallback callback) {
        // params must be non-null, because toString is called on it before the task is queued.
        logInfo("HttpClient", String.format("\u8bf7\u6c42[post] url=>%s , param=>%s", url, params.toString()));

        this.listener = callback;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // 公共参数设置
                Map<String, String> commonParams = CommonParams.getParams();
                PostRequest postRequest = new PostRequest(url, params, callback);
                postRequest.addCommonParams(commonParams).execute();
            }
        });
    }
}
