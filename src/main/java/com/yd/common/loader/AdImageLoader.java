/*
 * Each public call queues work on a pool of three daemon threads. The private request method opens
 * the connection, optionally posts a form body and reads the whole answer. The result or exception
 * is then posted to the main looper, so callbacks always run on the UI thread. A fourth request
 * waits in the pool's queue until a thread frees up.
 */
package com.yd.common.loader;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import core.sdk.base.callback.BytesCallback;
import sdk.core.lib.http.HttpCallback;

/**
 * The YdSDK's HTTP client: GET and form POST on a background thread, results on the main thread.
 * The system property {@code multipro.adserver} (e.g. {@code http://127.0.0.1:8080}) replaces the
 * scheme, host and port of every URL, so no request leaves the machine when it is set.
 */
public class AdImageLoader {
    private static AdImageLoader instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "yd-http");
            // Daemon threads do not keep the process from ending while requests are pending.
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Lazily created under the class lock, so concurrent first calls still get one instance.
     */
    public static synchronized AdImageLoader getInstance() {
        if (instance == null) {
            instance = new AdImageLoader();
        }
        return instance;
    }

    static String rewrite(String url) {
        String server = System.getProperty("multipro.adserver");
        if (server == null || server.isEmpty() || url == null) return url;
        // A trailing slash is dropped so that joining it to a path that starts with "/" does not
        // give "//".
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    private byte[] request(String url, Map<String, String> headers, Map<String, ?> params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(rewrite(url)).openConnection();
        // Both connecting and each read wait at most ten seconds before throwing, which reaches
        // the callback's onFailure.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (headers != null) {
            // Caller headers are set first, so for POST the Content-Type set below replaces any
            // Content-Type the caller passed.
            for (Map.Entry<String, String> e : headers.entrySet()) conn.setRequestProperty(e.getKey(), e.getValue());
        }
        // Any non-null map, even an empty one, turns the request into a POST, with an empty body
        // in that case.
        if (params != null) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (body.length() > 0) body.append('&');
                // Keys and values are URL-encoded in UTF-8, and a null value is sent as an empty
                // string, e.g. {a=null, b="x y"} gives "a=&b=x+y".
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
            // Method, output flag and headers must be set before getOutputStream, which connects
            // and freezes them.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        try {
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 becomes an exception before the body is read, so error
            // bodies never reach the callback.
            if (code < 200 || code >= 300) throw new Exception("HTTP " + code);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until end of stream, buffering the whole body in memory.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            conn.disconnect();
        }
    }

    private void text(final String url, final Map<String, String> headers, final Map<String, ?> params, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is always decoded as UTF-8, whatever charset the server declares.
                    final String result = new String(request(url, headers, params), "UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null callback is allowed; the result is then dropped on the main
                            // thread.
                            if (callback != null) callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    public void get(String url, HttpCallback callback) {
        text(url, null, null, callback);
    }

    public void post(String url, Map<String, ?> params, HttpCallback callback) {
        text(url, null, params, callback);
    }

    public void postWithHeaders(String url, Map<String, String> headers, Map<String, ?> params, HttpCallback callback) {
        text(url, headers, params, callback);
    }

    /** Downloads the bytes of an image or other file. */
    public void load(final String url, final BytesCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same path as text, with the same rewrite, timeouts and status check, but the
                    // raw bytes are handed back undecoded.
                    final byte[] bytes = request(url, null, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onSuccess(bytes);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }
}
