/*
 * A Runnable that BannerAdManager posts to the main thread. When run, it requests the config for
 * one banner, and BannerLoadCallback later reads the manager, placeId and context back from this
 * task.
 */
package com.yd.base.manager;

import java.lang.ref.WeakReference;

import com.yd.base.request.ConfigRequester;

class BannerLoadTask implements Runnable {

    final BannerAdManager manager;
    final String placeId;
    final WeakReference contextRef;

    BannerLoadTask(BannerAdManager manager, String placeId, WeakReference contextRef) {
        this.manager = manager;
        this.placeId = placeId;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        // Reads the banner size when it runs, not when it is built.
        ConfigRequester.getInstance().requestConfig(placeId, (int) manager.bannerWidth, (int) manager.bannerHeight, 1, new BannerLoadCallback(this));
    }
}
