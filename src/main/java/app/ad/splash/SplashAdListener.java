/*
 * Listener for a splash ad's lifecycle: the request with its AdRequest, display, click, timeout,
 * and a deeplink return flag telling whether to skip.
 */
package app.ad.splash;

import android.content.Context;

import app.ad.core.base.AdRequest;

/**
 * 开屏广告监听器
 */
public interface SplashAdListener {

    /**
     * 应用回到前台的处理
     */
    void onDeeplinkCallback(boolean shouldSkip);

    /**
     * 开屏广告没有请求到
     */
    void onSplashAdTimeout();

    /**
     * 开屏广告已经展示
     */
    void onSplashAdShow();

    /**
     * 开屏广告被点击了
     */
    void onSplashAdClicked();

    void onSplashAdRequest(Context context, AdRequest adRequest);
}
