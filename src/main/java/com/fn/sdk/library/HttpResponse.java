package com.fn.sdk.library;

/**
 * An answer of the Fn server: the HTTP status and the body.
 */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
