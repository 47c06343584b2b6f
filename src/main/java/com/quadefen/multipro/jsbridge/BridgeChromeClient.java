/*
 * Routes JavaScript prompt() calls from a WebView into JsBridgeDispatcher, so page code can reach
 * registered native handlers through the prompt message text.
 */
package com.quadefen.multipro.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BridgeChromeClient extends WebChromeClient {

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // dispatch returns null in every case, so the page's prompt always receives null.
        // Returning true stops the default prompt dialog from appearing.
        String response = JsBridgeDispatcher.dispatch(view, message);
        result.confirm(response);
        return true;
    }
}
