/*
 * Runnable posted to the main looper that requests the interstitial config with count 1 and the
 * manager's sizes.
 */
package com.yd.base.manager;

import com.yd.base.request.ConfigRequester;

import java.lang.ref.WeakReference;

class InterstitialLoadTask implements Runnable{

    final InterstitialAdManager manager;
    final String placeId;
    final WeakReference contextRef;

    InterstitialLoadTask(InterstitialAdManager manager, String placeId, WeakReference contextRef){
        this.manager = manager;
        this.placeId = placeId;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        // Sizes are read at run time from the manager.
        ConfigRequester.getInstance().requestConfig(placeId, manager.adWidth, manager.adHeight, 1, new InterstitialLoadCallback(this));
    }
}
