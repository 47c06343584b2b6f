package com.fn.sdk.library;

/**
 * Result of an Fn server request, on the main thread: the parsed data with its raw JSON, a
 * refusal by the server (onFailed) or a network error (onError).
 */
public interface RequestCallback<T> {
    void onSuccess(T data, String rawData);

    void onFailed(int code, String msg);

    void onError(int code, String msg);
}
