/*
 * Callbacks for click, open and skip events and an integer progress value, plus onError.
 */
package com.yd.base.listener;

public interface SplashAdListener extends BaseAdListener {
    void onAdClick(String str);

    void onAdOpened();

    void onAdProgress(int progress);

    void onAdSkip();
}
