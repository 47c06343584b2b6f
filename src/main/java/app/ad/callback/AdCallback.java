/*
 * Callback interface through which ad code reports a finished load, a failure with its AdError, a
 * click, a close, and a ready SplashEyeAd with its Ad.
 */
package app.ad.callback;

import app.ad.core.base.Ad;
import app.ad.core.base.AdError;

/**
 * 广告事件监听器
 */
public interface AdCallback {
    /**
     * 广告加载完
     */
    void onAdLoaded();

    /**
     * 广告加载失败
     */
    void onAdFailed(AdError adError);

    /**
     * 广告点击
     */
    void onAdClicked(Ad adSource);

    /**
     * 广告关闭
     * @param adSource  广告
     */
    void onAdClosed(Ad adSource);

    void onSplashEyeReady(Ad adSource, SplashEyeAd splashEyeAd);
}
