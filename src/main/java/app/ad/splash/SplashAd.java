/*
 * Abstract base for splash ads. internalShow stores the SplashAdListener in impressionListener
 * before calling the subclass's show, so show can already report to it. cleanImpressionListener
 * drops that listener again.
 */
package app.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import app.ad.callback.SplashEyeAd;
import app.ad.core.base.AdBase;

/**
 * 开屏广告基类
 */
public abstract class SplashAd extends AdBase {
    public SplashAdListener impressionListener;

    protected int fetchAdTimeout;

    public abstract void show(Activity act, ViewGroup adContainer);

    public final void internalShow(Activity act, ViewGroup adContainer, SplashAdListener listener) {
        this.impressionListener = listener;
        show(act, adContainer);
    }

    public final void cleanImpressionListener() {
        impressionListener = null;
    }

    /**
     * Defaults to null; only a subclass that overrides this offers a SplashEyeAd.
     */
    public SplashEyeAd getSplashEyeAd() {
        return null;
    }

    public final void setFetchAdTimeout(int timeout) {
        this.fetchAdTimeout = timeout;
    }

 }
