/*
 * Uses GetRequest's signing and transport, but the constructor's body map and any common fields
 * are signed and sent as a form-encoded POST body to the URL as given, with no query added.
 */
package com.fn.sdk.library;

import java.util.Map;

/**
 * A signed form POST to the Fn server, run on the calling thread.
 */
public class PostRequest extends GetRequest {

    public PostRequest(String url, Map<String, String> body, HttpClient.HttpCallback callback) {
        super(url, callback);
        if (body != null) params.putAll(body);
    }

    @Override
    public PostRequest addCommonParams(Map<String, String> common) {
        super.addCommonParams(common);
        return this;
    }

    @Override
    public void execute() {
        try {
            send(url, encode(params));
        } catch (Exception e) {
            if (callback != null) callback.onError(-1, String.valueOf(e.getMessage()));
        }
    }
}
