/*
 * Loads draw-style video feed ads for a placement. load stores the settings, wraps the caller's
 * FeedAdListener under "_draw_video", cancels any earlier timer and queued task, starts a timeout,
 * then posts a Runnable to the main thread. That Runnable requests the config and picks direct
 * server-to-server ads, a selected ration, or a plain loadAd. Each view delivered through the
 * wrapper is put in a FrameLayout with an "AD" label before the caller gets it. The adShown flag
 * is shared by the wrapper, the config failure path and the timer, and decides whether the timer
 * reports.
 */
package com.yd.base.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.ad.AdAdapter;
import com.yd.base.listener.FeedAdListener;
import com.yd.base.request.ConfigRequester;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DrawVideoAdManager extends BaseAdManager {

    public float ratio, density;
    public ViewGroup container;
    /**
     * Sent as the fourth argument of requestConfig, with width and height both 0.
     */
    public int adType;
    /**
     * Wrapper built in bindListener; the config failure path reports through it.
     */
    private FeedAdListener listener;
    private Handler timeoutHandler;
    private Runnable timeoutTask;

    private void bindListener(final FeedAdListener callback) {
        listener = new FeedAdListener() {
            @Override
            public void onError(AdError2 error) {
                DrawVideoAdManager.this.adShown = true;
                if (callback == null) return;
                callback.onError(error);
            }

            @Override
            public void onViewsReady(List<View> adViews) {
                DrawVideoAdManager.this.adShown = true;
                if (callback == null) return;
                // Builds a new list of wrapped views in the same order, leaving the caller's list
                // untouched.
                ArrayList<View> views = new ArrayList<>();
                for (View adView : adViews) {
                    views.add(wrapWithAdLabel(adView));
                }
                callback.onViewsReady(views);
            }

            @Override
            public void onAdClick(String adInfo) {
                if (callback == null) return;
                callback.onAdClick(adInfo);
            }

            @Override
            public void onAdShow() {
                if (callback == null) return;
                callback.onAdShow();
            }
        };
        putAd(placeId, "_draw_video", listener);
    }

    /**
     * 用 FrameLayout 包装广告 View，右下角添加 "AD" 标签。
     */
    private View wrapWithAdLabel(final View adView) {
        // The label is 18dp square with 5dp right and bottom margins, turned into pixels by
        // AppInfo.dp2px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppInfo.dp2px(18), AppInfo.dp2px(18));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        int p = AppInfo.dp2px(5);
        layoutParams.setMargins(0, 0, p, p);
        TextView adTextView = new TextView(contextRef.get());
        adTextView.setLayoutParams(layoutParams);
        adTextView.setTextSize(10);
        adTextView.setGravity(Gravity.CENTER);
        adTextView.setText("AD");
        // ARGB colours: the text is white at 0x33/0xff, about 20% opacity, on a grey background at
        // 0x11/0xff, about 7% opacity.
        adTextView.setTextColor(Color.parseColor("#33ffffff"));
        adTextView.setBackgroundColor(Color.parseColor("#114e4e4e"));
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FrameLayout view = new FrameLayout(contextRef.get());
        view.setLayoutParams(param);
        // The ad view is added first, so the label, added second, draws on top of it.
        view.addView(adView);
        view.addView(adTextView);
        return view;
    }

    public void load(WeakReference<Context> context, final String placeId, ViewGroup container, final int type, int timeout, float density, float ratio, final FeedAdListener callback) {
        this.contextRef = context;
        this.placeId = placeId;
        this.container = container;
        this.density = density;
        this.ratio = ratio;
        // A timeout under 3 seconds becomes 5 seconds, so 2 gives 5000 ms.
        if (timeout < 3) {
            timeout = 5;
        }
        this.adType = type;
        this.timeoutMillis = timeout * 1000;

        // bindListener runs after placeId is set, because it registers the wrapper under that
        // placement; cancelAll then drops the previous load's timer and task.
        bindListener(callback);
        cancelAll();

        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (!DrawVideoAdManager.this.adShown) {
                    // This timer marks adShown itself and checks callback for null. The wrapper
                    // does not check the flag, so a result that arrives later still reaches the
                    // caller.
                    DrawVideoAdManager.this.adShown = true;
                    if (callback != null) {
                        callback.onError(new AdError2(7423, "拉取Draw视频广告时间超时"));
                    }
                    AdAdapter adapter = DrawVideoAdManager.this.currentAdapter;
                    if (adapter != null) {
                        adapter.resume();
                    }
                } else {
                    DrawVideoAdManager.this.cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);

        // Posting to the main Looper runs the config request on the main thread whatever thread
        // called load.
        mainHandler = new Handler(Looper.getMainLooper());

        loadTask = new Runnable() {
            @Override
            public void run() {
                ConfigRequester.getInstance().requestConfig(placeId, 0, 0, type, new AdConfigCallback() {
                    @Override
                    public void onSuccess(AdResponse adResponse) {
                        // A null response does nothing, leaving the timeout to report.
                        if (adResponse != null) {
                            DrawVideoAdManager.this.traceId = adResponse.uuid;
                            // Direct ad infos go to requestS2S first; otherwise a selected ration
                            // is loaded; if neither exists, the default loadAd runs.
                            if (adResponse.adInfos != null && adResponse.adInfos.size() > 0) {
                                DrawVideoAdManager.this.requestS2S("_draw_video", adResponse.adInfos);
                            } else {
                                if (adResponse.rations != null && adResponse.rations.size() > 0) {
                                    Ration ration = DrawVideoAdManager.this.selectRation(adResponse.rations);
                                    loadDrawRation(ration);
                                } else {
                                    DrawVideoAdManager.this.loadAd("_draw_video");
                                }
                            }
                        }
                    }

                    private void loadDrawRation(Ration ration) {
                        DrawVideoAdManager.this.loadRationBySuffix(ration, "_draw_video");
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        // Marks a result as delivered before reporting, so the timer does not add
                        // a timeout error.
                        DrawVideoAdManager.this.adShown = true;
                        if (DrawVideoAdManager.this.listener == null) return;
                        DrawVideoAdManager.this.listener.onError(new AdError2(errorMessage));
                    }
                });
            }
        };

        mainHandler.post(loadTask);
    }

    /**
     * Stops the timer, then removes a queued load task that has not run, so a new load or clear
     * starts fresh.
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
        cancelAll();
    }

}
