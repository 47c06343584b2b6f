/*
 * A request holds a target URL, a parameter map and an optional callback; addCommonParams merges
 * extra fields, and execute signs and encodes the parameters and hands them to send, which runs
 * the connection synchronously and reports the outcome to the callback. send is shared with
 * PostRequest: a null body makes a GET with the parameters already in the query, and a non-null
 * body makes a form POST. rewrite redirects every connection when the multipro.adserver property
 * is set. Encoding errors, HTTP statuses and network exceptions all end in a callback call when a
 * callback is given.
 */
package com.fn.sdk.library;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A signed GET to the Fn server, run on the calling thread. The system property
 * {@code multipro.adserver} (e.g. {@code http://127.0.0.1:8080}) replaces the scheme, host and
 * port of the URL.
 */
public class GetRequest {
    protected final String url;
    /**
     * Filled by addCommonParams and, in PostRequest, by its constructor; a later put of the same
     * key replaces the earlier value.
     */
    protected final Map<String, String> params = new HashMap<>();
    protected final HttpClient.HttpCallback callback;

    public GetRequest(String url, HttpClient.HttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * A null map is ignored; returns this so calls can be chained before execute.
     */
    public GetRequest addCommonParams(Map<String, String> common) {
        if (common != null) params.putAll(common);
        return this;
    }

    /**
     * Keeps the URL's path and query and puts the property's value in front of them; a trailing
     * slash on the value is dropped so the path's own slash is not doubled. A URL without "://" is
     * returned unchanged, and one with nothing after the host becomes just the property's value.
     */
    static String rewrite(String url) {
        String server = System.getProperty("multipro.adserver");
        if (server == null || server.isEmpty()) return url;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        int scheme = url.indexOf("://");
        if (scheme < 0) return url;
        int path = url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Signs first through RequestSigner.addSignature, then URL-encodes each key and value as UTF-8
     * and joins the pairs with &; a null value is sent as an empty string.
     */
    protected String encode(Map<String, String> map) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : RequestSigner.addSignature(map).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    protected void send(String target, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(rewrite(target)).openConnection();
            // Both connecting and reading give up after 10 seconds, which ends in onError with
            // code -1.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above carry their body in the error stream, which can be null,
            // hence the check before reading.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
                } finally {
                    in.close();
                }
            }
            conn.disconnect();
            if (callback == null) return;
            // Only 2xx counts as success; every other status, 3xx included, goes to onFailure with
            // the body text.
            if (code >= 200 && code < 300) {
                callback.onSuccess(new HttpResponse(code, bytes.toString("UTF-8")));
            } else {
                callback.onFailure(code, bytes.toString("UTF-8"));
            }
        } catch (Exception e) {
            if (conn != null) conn.disconnect();
            // String.valueOf turns a null exception message into the text "null".
            if (callback != null) callback.onError(-1, String.valueOf(e.getMessage()));
        }
    }

    public void execute() {
        try {
            String query = encode(params);
            // Uses & when the URL already has a query, so its existing parameters are kept.
            send(url + (url.contains("?") ? "&" : "?") + query, null);
        } catch (Exception e) {
            if (callback != null) callback.onError(-1, String.valueOf(e.getMessage()));
        }
    }
}
