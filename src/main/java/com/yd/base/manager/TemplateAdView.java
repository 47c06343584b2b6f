/*
 * Loads a requested number of template ad views for a placement and hands them to a
 * NativeViewListener as one list. load() starts a timeout on a Handler and requests the config. A
 * TemplateAdCallback then works through server-side ad infos, the selected ration and then
 * rollover rations, gathering views into the shared views list until the count is met. A last
 * server-side request with the fallback flag set closes the chain. The adShown flag, shared with
 * the base class, decides whether the timeout reports an error.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.yd.base.listener.NativeViewListener;
import com.yd.base.request.ConfigRequester;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;
import core.sdk.base.error.AdError2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TemplateAdView extends BaseAdManager {
    private NativeViewListener listener;
    /**
     * Views collected across every ration attempt of the current load. It is replaced in load()
     * and emptied in clear().
     */
    private List<View> views;
    private Runnable timeoutTask;
    private Handler handler;
    public int adCount, adWidth, adHeight, adStyle;

    /**
     * Removes a pending timeout and drops the handler. load() calls it first so that an earlier
     * load's timeout cannot fire.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler = null;
            }
            timeoutTask = null;
        }
    }

    @Override
    public void clear() {
        super.clear();

        cancelTimeout();
        if (views != null) {
            views.clear();
            views = null;
        }
        listener = null;
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so call this from a thread
     * that has one, normally the main thread.
     */
    public void load(WeakReference<Context> contextRef, String mid, final int count,
                     int width, int height, int style, final NativeViewListener adViewAdInterface) {
        this.listener = adViewAdInterface;
        this.contextRef = contextRef;
        this.placeId = mid;
        this.adCount = count;
        this.adWidth = width;
        this.adHeight = height;
        this.adStyle = style;
        this.views = new ArrayList();

        cancelTimeout();

        handler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Fires after timeoutMillis. If no result has arrived yet, it reports error 7423
                // and tells currentAdapter to resume. A load that already finished only clears the
                // timer.
                if (!adShown) {
                    adViewAdInterface.onError(new AdError2(7423,"拉取模板广告时间超时"));
                    if (currentAdapter != null) {
                        currentAdapter.resume();
                    }
                } else {
                    cancelTimeout();
                }
            }
        };
        handler.postDelayed(timeoutTask, timeoutMillis);

        ConfigRequester.getInstance().requestConfig(mid, adWidth, adHeight, count, new AdConfigCallback() {
            @Override
            public void onSuccess(AdResponse response) {
                if (response == null) {
                    return;
                }
                traceId = response.uuid;
                // The constructor starts the loading itself, so the instance does not need to be
                // kept.
                new TemplateAdCallback(count, response);
            }

            @Override
            public void onFailed(String error) {
                // Marking adShown makes the timeout skip its error, since this failure is reported
                // here.
                adShown = true;
                if (adViewAdInterface == null) {
                    return;
                }
                adViewAdInterface.onError(new AdError2(error));
            }
        });
    }

    /**
     * Per-load listener that counts the views still needed, moves to the next ration on an error
     * or a short result, and delivers the collected list when enough views have arrived or the
     * fallback request ends.
     */
    class TemplateAdCallback implements NativeViewListener {

        private int remaining;
        private boolean fallback = false;

        public TemplateAdCallback(int count, AdResponse response) {
            // remaining comes from the response only when count is below 1. For a positive count
            // it is the requested count, so further rations are tried until enough views arrive.
            remaining = count;
            if (count < 1) {
                remaining = response.getAdCount();
            }

            List<AdInfoPoJo> adInfoPoJos = response.adInfos;
            if (adInfoPoJos != null && adInfoPoJos.size() > 0) {
                requestInterstitialS2S(this, response.adInfos);
                return;
            }

            List<Ration> rationList = response.rations;
            requestRation(rationList == null || rationList.size() <= 0 ? null : selectRation(response.rations));
        }

        private void requestRation(Ration ration) {
            // With no ration given, the next rollover is tried. Once those run out and views are
            // still missing (or none came at all), one final server-side request runs with
            // fallback set, so its result ends the chain.
            if (ration == null && (ration = getRollOverRation()) == null) {
                if (remaining > 0 || views == null || views.isEmpty()) {
                    fallback = true;
                    requestInterstitialS2S(this, null);
                }
                return;
            }
            loadRationInterstitial(ration, this);
        }

        @Override
        public void onAdFailed(int status, String msg) {
            if (listener == null) {
                return;
            }
            listener.onAdFailed(status, msg);
        }

        @Override
        public void onViewReady(View view) {
            if (listener == null) {
                return;
            }
            listener.onViewReady(view);
        }

        @Override
        public void onError(AdError2 e) {
            adShown = true;
            if (fallback) {
                if (listener == null) {
                    return;
                }
                // The fallback error still hands over any views gathered earlier. The caller gets
                // the error only when nothing was collected.
                if (views == null || views.size() <= 0) {
                    listener.onError(e);
                } else {
                    listener.onViewsReady(views);
                }
                return;
            }

            // Without fallback set, an error just moves on to the next rollover ration.
            requestRation(null);
        }

        @Override
        public void onViewsReady(List<View> adViews) {
            adShown = true;
            if (adViews != null && adViews.size() > 0) {
                // Example: with count 3, a first ration returning 2 views leaves remaining at 1,
                // and another ration is tried. When it returns 1 more, remaining is 0 and all
                // three views are delivered.
                remaining -= adViews.size();
                if (views != null) {
                    views.addAll(adViews);
                }
            }

            if (!fallback && remaining > 0) {
                requestRation(null);
                return;
            }

            if (listener == null || views == null || views.size() == 0) {
                return;
            }
            listener.onViewsReady(views);
        }
    }
}
