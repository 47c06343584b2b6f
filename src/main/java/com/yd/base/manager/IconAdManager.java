/*
 * Loads an icon ad for one placement and reports the outcome through a wrapped listener. loadIcon
 * fills in default sizes and timeout, replaces the listener, cancels any earlier load, starts a
 * timeout on the calling thread's handler and posts an IconLoadTask to the main looper. The task
 * and its callbacks reach back into this manager through package access to read the sizes and
 * listener and to set renderer, traceId and adShown. The timeout reports an error only if adShown
 * is still false when it fires.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;

/**
 * Icon广告的Manager
 */
public class IconAdManager extends BaseAdManager{

    /**
     * Sizes sent with the config request and to the renderer; zero is replaced with 128 in
     * loadIcon.
     */
    public int adWidth, adHeight;
    private Handler timeoutHandler;
    private Runnable timeoutTask;
    com.yd.base.listener.BannerAdListener listener;

    /**
     * The wrapper sets adShown on error and on render so the pending timeout stays silent; a null
     * render view is dropped without reaching the delegate.
     */
    private void wrapListener(final com.yd.base.listener.BannerAdListener delegate){
        listener = new com.yd.base.listener.BannerAdListener() {
            @Override
            public void onError(AdError2 error) {
                adShown = true;
                if(delegate == null){
                    return;
                }
                delegate.onError(error);
            }

            @Override
            public void onRenderSuccess(View view) {
                adShown = true;
                if(view == null){
                    return;
                }
                if(delegate == null){
                    return;
                }
                delegate.onRenderSuccess(view);
            }

            @Override
            public void onAdClick(String url) {
                if(delegate == null){
                    return;
                }
                delegate.onAdClick(url);
            }
        };
        // Uses the placeId field, so loadIcon must assign it before calling wrapListener.
        putAd(placeId, "_icon", listener);
    }

    private void cancelLoad(){
        cancelTimeout();
        if(loadTask != null){
            if(mainHandler != null){
                mainHandler.removeCallbacks(loadTask);
                // Dropping the handler makes the next load create a fresh one.
                mainHandler = null;
            }
            loadTask = null;
        }
    }

    private void cancelTimeout(){
        if(timeoutTask != null){
            if(timeoutHandler != null){
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    @Override
    public void clear(){
        super.clear();
        cancelLoad();
        listener = null;
    }

    public void loadIcon(WeakReference<Context> contextRef, String placeId, int width, int height, int timeout, com.yd.base.listener.BannerAdListener listener) {
        this.contextRef = contextRef;
        this.placeId = placeId;
        adWidth = width;
        adHeight = height;
        // Only exactly zero is replaced; negative sizes pass through unchanged.
        if(width == 0){
            adWidth = 128;
        }
        if(adHeight == 0){
            adHeight = 128;
        }
        int timeoutTime = timeout;
        // Values under 3 seconds, including zero and negatives, become 5: timeout 2 gives 5000 ms,
        // timeout 4 gives 4000 ms.
        if(timeoutTime < 3){
            timeoutTime = 5;
        }
        timeoutMillis = timeoutTime * 1000;

        wrapListener(listener);
        // Removes the previous load task and timeout so a pending run from an earlier call cannot
        // fire into the new load's state.
        cancelLoad();
        // A no-argument Handler binds to the current thread's Looper, so loadIcon must run on a
        // thread that has one.
        timeoutHandler = new Handler();
        // 超时仍未拿到广告时回调错误
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if(!adShown){
                    IconAdManager.this.listener.onError(new AdError2(7423, "拉取icon广告时间超时"));
                    if(currentAdapter != null){
                        currentAdapter.resume();
                    }
                }else{
                    // After a success or error the timeout only unregisters itself.
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        // The config request itself always starts on the main thread, whatever thread called
        // loadIcon.
        mainHandler = new Handler(Looper.getMainLooper());
        loadTask = new IconLoadTask(this, placeId, contextRef);
        mainHandler.post(loadTask);
    }
}
