/*
 * Loads an interstitial ad for one placement and lets the caller check, show and forward back-key
 * events to it. loadInterstitial fills in default sizes, sets a fixed 10 second timeout, wraps the
 * listener, cancels any earlier load, starts the timeout on the calling thread's handler and posts
 * an InterstitialLoadTask to the main looper. onAdReady and onError set adShown, which stops the
 * timeout from reporting. onKeyDown, isReady and show act only when the current adapter is an
 * InterstitialAdapter.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.yd.base.ad.InterstitialAdapter;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;

public class InterstitialAdManager extends BaseAdManager{

    /**
     * Zero or negative sizes become 300 in loadInterstitial.
     */
    public int adWidth, adHeight;
    com.yd.base.listener.InterstitialListener listener;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    /**
     * Of the wrapped events, only onError and onAdReady set adShown; onAdSuccess, onAdClick and
     * onAdClosed just forward to the delegate.
     */
    private void wrapListener(final com.yd.base.listener.InterstitialListener delegate){
        listener = new com.yd.base.listener.InterstitialListener() {
            @Override
            public void onAdSuccess() {
                if(delegate == null){
                    return;
                }
                delegate.onAdSuccess();
            }

            @Override
            public void onError(AdError2 error) {
                adShown = true;
                if(delegate == null){
                    return;
                }
                delegate.onError(error);
            }

            @Override
            public void onAdClick(String url) {
                if(delegate == null){
                    return;
                }
                delegate.onAdClick(url);
            }

            @Override
            public void onAdClosed() {
                if(delegate == null){
                    return;
                }
                delegate.onAdClosed();
            }

            @Override
            public void onAdReady() {
                adShown = true;
                if(delegate == null){
                    return;
                }
                delegate.onAdReady();
            }
        };
        // Uses the placeId field, so it must be assigned before this call.
        putAd(placeId, "_interstitial", listener);
    }

    /**
     * Removes both the pending load task and the timeout and drops their handlers.
     */
    private void cancelLoad(){
        cancelTimeout();
        if(loadTask != null){
            if(mainHandler != null){
                mainHandler.removeCallbacks(loadTask);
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

    public void loadInterstitial(WeakReference<Context> contextRef, String placeId, int width, int height, com.yd.base.listener.InterstitialListener listener) {
        this.contextRef = contextRef;
        this.placeId = placeId;
        if(width > 0){
            adWidth = width;
        }else{
            adWidth = 300;
        }
        if(height > 0){
            adHeight = height;
        }else{
            adHeight = 300;
        }
        // Unlike icons, the timeout here cannot be set by the caller.
        timeoutMillis = 10 * 1000;

        wrapListener(listener);
        // Clears an earlier load's pending task and timeout before new ones are posted.
        cancelLoad();
        // Bound to the calling thread's Looper, which must exist.
        timeoutHandler = new Handler();
        // 超时仍未拿到广告时回调错误
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Reports a timeout only if neither a ready nor an error event has arrived.
                if(!adShown){
                    InterstitialAdManager.this.listener.onError(new AdError2(7423, "拉取插屏广告时间超时"));
                    if(currentAdapter != null){
                        currentAdapter.resume();
                    }
                }else{
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        // The config request always starts on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
        loadTask = new InterstitialLoadTask(this, placeId, contextRef);
        mainHandler.post(loadTask);
    }

    /**
     * Returns false when no interstitial adapter is current, so the caller handles the key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(currentAdapter == null){
            return false;
        }
        if(!(currentAdapter instanceof InterstitialAdapter)){
            return false;
        }
        return ((InterstitialAdapter)currentAdapter).onKeyDown(keyCode, event);
    }

    /**
     * Readiness is the adapter's isShown result; false when there is no interstitial adapter.
     */
    public boolean isReady(){
        if(currentAdapter == null){
            return false;
        }
        if(!(currentAdapter instanceof InterstitialAdapter)){
            return false;
        }
        return ((InterstitialAdapter)currentAdapter).isShown();
    }

    /**
     * Calls the adapter's onDismiss when an interstitial adapter is current; otherwise does
     * nothing.
     */
    public void show(){
        if(currentAdapter == null){
            return;
        }
        if(!(currentAdapter instanceof InterstitialAdapter)){
            return;
        }
        ((InterstitialAdapter)currentAdapter).onDismiss();
    }
}
