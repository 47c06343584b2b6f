package com.quadefen.multipro.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.jsbridge.BridgeChromeClient;
import com.quadefen.multipro.jsbridge.JsBridgeDispatcher;
import com.quadefen.multipro.jsbridge.JsBridgeHandler;
import com.quadefen.multipro.jsbridge.WebJsInterface;

/**
 * A web page shown over the current screen on a see-through window (the home pop-up box). The
 * page reaches the app through "AndroidObj" (WebJsInterface: homePopup jumps and then closes this
 * screen) and through prompt messages "JSBridge://bridge:id/method?json" (JsBridgeHandler).
 */
public class ShadowWebViewActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShadowWebViewActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_shadow);
        new JsBridgeHandler(this);
        JsBridgeDispatcher.register("bridge", JsBridgeHandler.class);
        WebView wv_content = findViewById(R.id.wv_content);
        wv_content.setBackgroundColor(Color.TRANSPARENT);
        wv_content.getSettings().setJavaScriptEnabled(true);
        wv_content.getSettings().setDomStorageEnabled(true);
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.setWebChromeClient(new BridgeChromeClient());
        wv_content.addJavascriptInterface(new WebJsInterface(this), "AndroidObj");
        wv_content.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
