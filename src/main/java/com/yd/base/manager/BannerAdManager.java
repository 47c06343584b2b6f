/*
 * Loads a single banner view for a placement. load stores the size and timeout, wraps the caller's
 * ExpressListener and registers it under "_banner", cancels any earlier timer and queued load,
 * starts a new timeout, then posts a BannerLoadTask to the main thread. The task requests the
 * config, and BannerLoadCallback and BannerViewCallback send their results back through the
 * wrapped listener field. The wrapper sets adShown, so the timer reports a timeout only when
 * nothing has arrived.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.yd.base.ad.AdAdapter;
import com.yd.base.listener.ExpressListener;

import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

public class BannerAdManager extends BaseAdManager {

    /**
     * Banner size; zero means load derives it from the screen width.
     */
    public float bannerWidth, bannerHeight;
    /**
     * Wrapper built in bindListener; BannerLoadCallback and BannerViewCallback read it to reach
     * the caller.
     */
    ExpressListener listener;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    private void bindListener(final ExpressListener callback) {
        // Sets adShown on a view or an error so a pending timer does not report a timeout as well;
        // clicks and close events only pass through.
        listener = new ExpressListener() {
            @Override
            public void onError(AdError2 error) {
                BannerAdManager.this.adShown = true;
                if (callback == null) return;
                callback.onError(error);
            }

            @Override
            public void onViewReady(View express) {
                BannerAdManager.this.adShown = true;
                if (callback == null) return;
                callback.onViewReady(express);
            }

            @Override
            public void onAdClick(String adInfo) {
                if (callback == null) return;
                callback.onAdClick(adInfo);
            }

            @Override
            public void onClosed() {
                if (callback == null) return;
                callback.onClosed();
            }
        };
        putAd(placeId, "_banner", listener);
    }

    public void load(WeakReference<Context> context, String placeId, float adWidth, float adHeight, int timeout, final ExpressListener callback) {
        this.contextRef = context;
        this.placeId = placeId;
        this.bannerWidth = adWidth;
        this.bannerHeight = adHeight;
        // The minimum is 3 seconds, so 1 becomes 3000 ms.
        if (timeout < 3) {
            timeout = 3;
        }
        timeoutMillis = timeout * 1000;

        // Must follow the placeId assignment above, because bindListener registers the wrapper
        // under that placement.
        bindListener(callback);
        cancelAll();

        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Reports timeout code 7423 and resumes the current adapter only if no view or
                // error has arrived yet.
                if (!BannerAdManager.this.adShown) {
                    callback.onError(new AdError2(7423, "拉取Banner广告时间超时"));
                    AdAdapter adapter = BannerAdManager.this.currentAdapter;
                    if (adapter != null) {
                        adapter.resume();
                    }
                } else {
                    BannerAdManager.this.cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        // A zero width becomes the scaled screen width, and a zero height becomes width / 6.4; for
        // example, a width of 640 gives a height of 100.
        if (this.bannerWidth == 0) this.bannerWidth = AppInfo.scaleWidth(AppInfo.getScreenWidth());

        if (this.bannerHeight == 0) this.bannerHeight = this.bannerWidth / 6.4f;

        // Posting to the main Looper starts the config request on the main thread, after the
        // current message, whatever thread called load.
        mainHandler = new Handler(Looper.getMainLooper());

        loadTask = new BannerLoadTask(this, placeId, context);

        mainHandler.post(loadTask);
    }

    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    /**
     * Stops the timer, then removes a load task that has not run yet, so a new load or clear
     * replaces it.
     */
    private void cancelAll() {
        cancelTimeout();
        if (loadTask != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(loadTask);
                mainHandler = null;
            }
            loadTask = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        cancelAll();
    }

}
