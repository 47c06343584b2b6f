/*
 * Callbacks for click, close, ready and success events, plus the inherited onError.
 */
package com.yd.base.listener;

public interface InterstitialListener extends BaseAdListener {
    void onAdClick(String str);

    void onAdClosed();

    void onAdReady();

    void onAdSuccess();
}
