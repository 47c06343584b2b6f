/*
 * Runnable that ScreenAdManager.load posts to the main looper; running it requests the config for
 * the place and hands the reply to a LoadCallback.
 */
package com.yd.base.manager;

import com.yd.base.request.ConfigRequester;

import java.lang.ref.WeakReference;

class LoadTask implements Runnable {
    final ScreenAdManager manager;
    final String placeId;
    final WeakReference contextRef;

    LoadTask(ScreenAdManager manager, String placeId, WeakReference contextRef) {
        this.manager = manager;
        this.placeId = placeId;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        ConfigRequester.getInstance().requestConfig(placeId, 0, 0, 1, new LoadCallback(this));
    }
}
