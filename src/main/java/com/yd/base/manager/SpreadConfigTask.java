/*
 * Runnable that SplashAdView.show() posts to the main looper to request the splash config with
 * width 0, height 0 and count 1. It carries the owner, place id and context reference that the
 * callbacks later read.
 */
package com.yd.base.manager;

import com.yd.base.request.ConfigRequester;

import java.lang.ref.WeakReference;

class SpreadConfigTask implements Runnable {

    final SplashAdView owner;

    final String placeId;

    /**
     * Raw WeakReference, so readers such as SpreadViewCallback must cast its value to Context.
     */
    final WeakReference contextRef;

    SpreadConfigTask(SplashAdView owner,
                     String placeId,
                     WeakReference contextRef) {
        this.owner = owner;
        this.placeId = placeId;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        ConfigRequester.getInstance().requestConfig(placeId, 0, 0, 1, new SpreadConfigCallback(this));
    }
}
