/*
 * launch packs the URL, the flag and any extras into an intent for this activity. onCreate builds
 * a WebView in code and loads the URL. The flag is stored as an extra but is not read here.
 */
package com.yd.common.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens an ad's landing page in a WebView. FLAG_SPREAD marks a page opened from the splash ad;
 * the extras given with it are kept on the intent.
 */
public class YdH5Activity extends Activity {
    public static final int FLAG_SPREAD = 1;

    public static void launch(Context context, String url) {
        launch(context, url, 0, null);
    }

    public static void launch(Context context, String url, int flag, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, YdH5Activity.class);
        // Starting an activity from a non-Activity context, such as a service or the application,
        // needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        // Added after url and flag, so an extras key named "url" or "flag" overrides those values.
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }
}
