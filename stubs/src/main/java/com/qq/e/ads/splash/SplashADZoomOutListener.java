// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the splash ad callbacks with zoom-out.
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
