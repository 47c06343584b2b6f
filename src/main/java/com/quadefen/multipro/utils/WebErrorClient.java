/*
 * WebViewClient that hides or re-shows the WebView it was built with, depending on where an HTTP
 * error occurs, logs the error status and reason, and cancels loads that hit an SSL error.
 */
package com.quadefen.multipro.utils;

import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebErrorClient extends WebViewClient {

    /**
     * The view to toggle; it can differ from the view parameter the callbacks receive.
     */
    private WebView webView;
    /**
     * Starts true and is only ever set to false, so after a main-frame error this client never
     * makes the view visible again.
     */
    private boolean showErrorView = true;

    public WebErrorClient(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        // A subresource error only logs, and re-shows the view while showErrorView is still true.
        // A main-frame error hides the view and clears the flag.
        if (!request.isForMainFrame()) {
            if (showErrorView) {
                webView.setVisibility(View.VISIBLE);
            }
            Log.e("TAG", "" + response.getStatusCode() + response.getReasonPhrase());
        } else {
            showErrorView = false;
            webView.setVisibility(View.GONE);
            Log.e("TAG", "favicon.ico DUI" + response.getStatusCode() + response.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel stops the load, so a page with any certificate error is not shown.
        handler.cancel();

    }
}
