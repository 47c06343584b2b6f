/*
 * Loads native ads for a placement and hands them to the caller as a list of items. load stores
 * the request settings, starts a timeout timer, wraps the caller's listener and asks
 * ConfigRequester for the placement config, passing a NativeLoadCallback. That callback and
 * RationAdListener fill the shared adList through buildNativePojo, ration loads and
 * server-to-server requests, and count down remainingCount until enough ads arrive. The adShown
 * flag, set when a result or failure is delivered, decides whether the timer reports a timeout.
 * clear stops the timer and empties the list and the exposure tracker.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;

import com.yd.base.ad.AdAdapter;
import com.yd.base.listener.NativeAdListener;
import com.yd.base.request.ConfigRequester;
import com.yd.common.ad.ExposureTracker;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.YdNativePojo;

import core.sdk.base.error.AdError2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdViewNativeManager extends BaseAdManager {

    /**
     * Number of ads wanted; NativeLoadCallback replaces it with the server's count when it is
     * below 1, and later with the number still missing so follow-up requests ask only for those.
     */
    public int adCount;
    public boolean preload;
    public int adWidth;
    public int adHeight;
    public boolean disableExposure;
    /**
     * Created lazily by the first NativeAdItem that binds a view, then shared by all items of this
     * manager.
     */
    ExposureTracker exposureTracker;
    /**
     * Shared result list that the direct response, ration loads and server-to-server requests all
     * append to; it is rebuilt on each load, so items from an earlier load are dropped.
     */
    List<YdNativePojo> adList;
    /**
     * Ads still missing. For example, with adCount 3 and 2 direct ads it becomes 1.
     */
    int remainingCount;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public void load(WeakReference<Context> context,
                     String placeId,
                     int count,
                     int adWidth,
                     int adHeight,
                     int timeout,
                     boolean disableExposure,
                     boolean preload,
                     final NativeAdListener listener) {
        this.preload = preload;
        this.contextRef = context;
        this.placeId = placeId;
        this.adCount = count;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.disableExposure = disableExposure;
        adList = new ArrayList<>();
        // A timeout under 3 seconds is raised to 5, so 2 gives 5000 ms while 3 stays 3000 ms.
        if (timeout < 3) {
            timeout = 5;
        }
        timeoutMillis = timeout * 1000;
        // Drops the timer of any earlier load first, so an old timeout cannot fire during this
        // one.
        cancelTimeout();
        // new Handler() binds to the calling thread's Looper, so load must run on a thread that
        // has one.
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Reports timeout code 7423 and resumes the current adapter only if no result has
                // come yet; otherwise it only stops the timer.
                if (!AdViewNativeManager.this.adShown) {
                    listener.onError(new AdError2(7423, "拉取原生广告时间超时"));
                    AdAdapter adapter = AdViewNativeManager.this.currentAdapter;
                    if (adapter != null) {
                        adapter.resume();
                    }
                } else {
                    AdViewNativeManager.this.cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);
        // Given to server-to-server requests. On error it still delivers the ads collected in
        // earlier stages as a success, and reports the error only when the list is empty.
        final NativeAdListener wrapperListener = new NativeAdListener() {
            @Override
            public void onAdFailed(int code, String message) {
                if (listener == null) return;
                listener.onAdFailed(code, message);
            }

            @Override
            public void onError(AdError2 error) {
                AdViewNativeManager.this.adShown = true;
                if (listener == null) return;
                if (adList != null && adList.size() > 0) {
                    listener.onAdLoaded(adList);
                } else {
                    listener.onError(error);
                }
            }

            @Override
            public void onAdLoaded(List<YdNativePojo> nativePojos) {
                AdViewNativeManager.this.adShown = true;
                if (nativePojos == null || nativePojos.size() <= 0) return;
                if (listener == null) return;
                // Appends to the shared list, so the caller gets these ads together with those
                // from earlier stages.
                adList.addAll(nativePojos);
                listener.onAdLoaded(adList);
            }
        };
        // Zero sizes default to 690 by 388 before the config request is sent.
        if (this.adWidth == 0) this.adWidth = 690;
        if (this.adHeight == 0) this.adHeight = 388;
        ConfigRequester.getInstance()
                .requestConfig(
                        placeId,
                        this.adWidth,
                        this.adHeight,
                        this.adCount,
                        new NativeLoadCallback(this, listener, wrapperListener));
    }

    /**
     * Copies the server ad's fields onto a NativeAdItem tied to this manager; index is the ad's
     * position in the response. The exposure flag starts false so reportDisplay reports once, and
     * an ac_type of "1" gives the download button text while any other value gives the
     * view-details text.
     */
    YdNativePojo buildNativePojo(AdInfoPoJo ad, int index, NativeAdListener listener) {
        NativeAdItem nativePojo = new NativeAdItem(this, listener, ad, index);
        nativePojo.title = ad.title;
        nativePojo.desc = ad.description;
        nativePojo.iconUrl = ad.logo_icon;
        nativePojo.imgUrl = ad.img_url;
        nativePojo.uuid = traceId;
        nativePojo.isReportExposure = false;
        nativePojo.appPage = ad.click_url;
        nativePojo.acType = ad.ac_type;
        nativePojo.btnText = "1".equals(nativePojo.acType) ? "开始下载" : "查看详情";
        return nativePojo;
    }

    /**
     * Removes the pending task and clears both references, so a second call does nothing.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Stops the timer after the base clear, so no timeout fires after the manager is cleared.
        cancelTimeout();
        if (adList != null) adList.clear();
        if (exposureTracker != null) exposureTracker.clear();
    }

}
