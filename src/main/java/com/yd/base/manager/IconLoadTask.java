/*
 * Runnable that IconAdManager posts to the main looper to request the placement's ad config, using
 * count 1 and the manager's sizes.
 */
package com.yd.base.manager;

import com.yd.base.request.ConfigRequester;

import java.lang.ref.WeakReference;

class IconLoadTask implements Runnable{

    final IconAdManager manager;
    final String placeId;
    final WeakReference contextRef;

    IconLoadTask(IconAdManager manager, String placeId, WeakReference contextRef){
        this.manager = manager;
        this.placeId = placeId;
        this.contextRef = contextRef;
    }

    @Override
    public void run() {
        // Sizes are read when the task runs, not when it is built.
        ConfigRequester.getInstance().requestConfig(placeId, manager.adWidth, manager.adHeight, 1, new IconLoadCallback(this));
    }
}
