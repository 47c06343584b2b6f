/*
 * Holds a WebView and a callback id, and sends a result back to page JavaScript by loading a
 * javascript: URL that calls JSBridge.onFinish. The load is posted to the main looper, so
 * sendResult can be called from any thread.
 */
package com.quadefen.multipro.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class JsCallback {
    private WeakReference<WebView> webViewRef;
    private String callbackId;
    /**
     * Example: id "12" with json {"code":0} gives javascript:JSBridge.onFinish('12', {"code":0});.
     * The json is inserted raw, so it must be a valid JS expression.
     */
    private static final String ON_FINISH_FORMAT = "javascript:JSBridge.onFinish('%s', %s);";
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsCallback(WebView webView, String callbackId) {
        webViewRef = new WeakReference<>(webView);
        this.callbackId = callbackId;
    }

    public void sendResult(String json) {
        final String script = String.format(ON_FINISH_FORMAT, callbackId, json);
        // If the WebView has already been collected, the result is dropped.
        if (webViewRef != null && webViewRef.get() != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewRef.get().loadUrl(script);
                }
            });
        }
    }
}
