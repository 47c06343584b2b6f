/*
 * Loads a video ad for one placement and passes its playback events on to the caller. load stores
 * the request settings and registers a wrapping VideoAdListener under placeId with the "_video"
 * suffix. It then arms a timeout on the calling thread's Handler and posts a config request to the
 * main looper. The config response chooses one of three paths: a server-to-server ad list, a
 * weighted ration, or the default loader. The shared adShown flag, set on error or video start,
 * decides whether the timeout reports an error. Pause and completion send a video-end report keyed
 * by traceId, which the config response sets.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yd.base.ad.BaseVideoAd;
import com.yd.base.listener.ClickListener;
import com.yd.base.listener.VideoAdListener;
import com.yd.base.request.ConfigRequester;
import com.yd.base.request.TrackingReporter;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import sdk.core.lib.http.HttpCallback;
import adsdk.core.common.log.AdLog;
import sdk.common.base.util.MessageUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class VideoAdManager extends BaseAdManager {
    /**
     * Number of ads asked for in the config request; load forces it to at least 1, so 0 or -3 both
     * become 1.
     */
    public int adCount;
    public boolean autoPlay;
    /**
     * Second channel that receives onAdError messages tagged with traceId, on video start and when
     * a video-end report fails; while it is null reportVideoEnd does nothing.
     */
    private ClickListener loadListener;
    /**
     * Timer that reports a load timeout; created on each load and dropped by cancelTimeoutTask.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Per-traceId flag that is true while a video-end report is in flight; created lazily and
     * emptied as each report finishes.
     */
    private HashMap<String, Boolean> loadingFlags;

    /**
     * Wrapper built by attachListener; config failures are routed through it as well.
     */
    private VideoAdListener adListener;

    /**
     * Wraps the caller's listener so each event is forwarded (when a listener was given) and
     * logged. It adds bookkeeping: errors and video start set adShown, which keeps the timeout
     * from firing an error, and pause or completion trigger reportVideoEnd. A new wrapper is built
     * on every load.
     */
    private void attachListener(VideoAdListener listener) {
        adListener = new VideoAdListener() {

            @Override
            public void onError(AdError2 error) {
                // Marks the load as settled, so a later timeout only cancels itself instead of
                // reporting a second error.
                adShown = true;
                if (listener != null) {
                    listener.onError(error);
                    AdLog.log("YdSDK-Video", "onAdFailed: "+error);
                }
            }

            @Override
            public void onVideoStart() {
                // Runs before the caller's callback, so loadListener hears of the start first.
                if (loadListener != null) {
                    loadListener.onAdError(MessageUtil.build(traceId, ""));
                }
                adShown = true;
                if (listener != null) {
                    listener.onVideoStart();
                    AdLog.log("YdSDK-Video", "onVideoPrepared");
                }
            }


            @Override
            public void onVideoPause() {
                // Sends the video-end report before forwarding; reportVideoEnd allows only one report
                // in flight per traceId, so pause and completion can both call it.
                reportVideoEnd();
                if (listener != null) {
                    listener.onVideoPause();
                    AdLog.log("YdSDK-Video", "onVideoReward");
                }

            }

            @Override
            public void onVideoResume() {
                if (listener != null) {
                    listener.onVideoResume();
                    AdLog.log("YdSDK-Video", "onSkipVideo");
                }
            }

            @Override
            public void onAdClick(String source) {
                if (listener != null) {
                    listener.onAdClick(source);
                    AdLog.log("YdSDK-Video", "onAdClick");
                }
            }


            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                    AdLog.log("YdSDK-Video", "onAdClose");
                }
            }

            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShow();
                    AdLog.log("YdSDK-Video", "onAdShow");
                }
            }

            @Override
            public void onVideoCompleted() {
                reportVideoEnd();
                // As in onVideoPause, the report goes out before the null check, so it is sent
                // even when the caller passed no listener.
                if (listener == null) {
                    return;
                }
                AdLog.log("YdSDK-Video", "onVideoCompleted");
                listener.onVideoCompleted();

            }

        };
        // Registers the wrapper under placeId with the "_video" suffix; the loaders reached from
        // load (requestS2S, loadRationBySuffix, loadAd) are given the same suffix.
        putAd(placeId, "_video", adListener);
    }

    /**
     * Sends one video-end report for the current placeId and traceId. A second call for the same
     * traceId is dropped while a report is in flight. Once that report ends the flag is removed,
     * so a later pause or completion reports again.
     */
    private void reportVideoEnd() {
        if (loadListener == null)
            return;

        if (loadingFlags == null) {
            loadingFlags = new HashMap<String, Boolean>();
        }
        // A traceId seen for the first time starts as not in flight.
        if (loadingFlags.get(traceId) == null)
            loadingFlags.put(traceId, false);
        // 同一 traceId 正在上报时不重复上报
        if (!loadingFlags.get(traceId)) {
            loadingFlags.put(traceId, true);

            // Both outcomes clear the flag; only a failure is passed on, to loadListener with the
            // exception message.
            TrackingReporter.getInstance().reportVideoEnd(placeId, traceId, new HttpCallback() {
                @Override
                public void onSuccess(String s) {

                    if (loadingFlags != null)
                        loadingFlags.remove(traceId);
                }


                @Override
                public void onFailure(Exception e) {
                    if (loadingFlags != null)
                        loadingFlags.remove(traceId);
                    if (loadListener != null)
                        loadListener.onAdError(MessageUtil.build(traceId, e.getMessage()));
                }
            });
        }
    }

    /**
     * Stops both pending tasks of a load: the timeout, and the config request posted on the main
     * looper if it has not run yet. The fields are nulled, so a repeated call does nothing.
     */
    private void cancelTimeout() {
        cancelTimeoutTask();
        if (loadTask != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(loadTask);
                mainHandler = null;
            }
            loadTask = null;
        }
    }

    /**
     * Removes only the timeout task; the timeout runnable also calls it once it finds the ad
     * already settled.
     */
    private void cancelTimeoutTask() {
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }

    @Override
    public void clear() {
        // Base cleanup first, then the timers are dropped so neither a late timeout error nor a
        // queued config request fires after clear.
        super.clear();
        cancelTimeout();

    }

    /**
     * Starts one load, with timeout given in seconds: values below 3 become 5, so 2 gives 5000 ms
     * and 10 gives 10000 ms. The timeout Handler binds to the calling thread's Looper, while the
     * config request always runs on the main thread.
     */
    public void load(final WeakReference<Context> context, final String placeId, final int adCount, final boolean autoPlay, int timeout, final VideoAdListener listener, ClickListener loadListener) {
        this.contextRef = context;
        this.placeId = placeId;
        this.loadListener = loadListener;
        this.autoPlay = autoPlay;
        if (adCount > 0)
            this.adCount = adCount;
        else
            this.adCount = 1;
        if (timeout < 3) {
            timeout = 5;
        }
        this.timeoutMillis = timeout * 1000;

        // The wrapper is registered before any request starts, so events from the loaded adapter
        // can reach it.
        attachListener(listener);


        // Clears timers left by an earlier load on this manager before new ones are armed.
        cancelTimeout();

        timeoutHandler = new Handler();
        final int seconds = timeout;
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // If nothing settled the load in time, the caller's own listener gets error 7423
                // and the current adapter, if any, is resumed. The wrapper is bypassed here, so
                // adShown stays false. The runnable is not reposted, so it fires at most once per
                // load.
                if (!adShown) {
                    listener.onError(new AdError2(7423, "拉取视频广告时间超时"));
                    AdLog.log("YdSDK-Video", "已经超时：" + seconds + "s");
                    if (currentAdapter != null) {
                        currentAdapter.resume();
                    }
                } else {
                    cancelTimeoutTask();

                }
            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);

        mainHandler = new Handler(Looper.getMainLooper());
        loadTask = new Runnable() {
            @Override
            public void run() {
                // Passes the field, already clamped to at least 1, rather than the raw adCount
                // parameter.
                ConfigRequester.getInstance().requestConfig(placeId, 0, 0, VideoAdManager.this.adCount, new AdConfigCallback() {
                    @Override
                    public void onSuccess(AdResponse adResponse) {
                        // A null response returns with no callback; the caller then hears only
                        // from the timeout, and only if adShown is still false.
                        if (adResponse == null) {
                            return;
                        }
                        // traceId keys the video-end reports and the loadListener messages.
                        traceId = adResponse.uuid;
                        List<AdInfoPoJo> adInfoList = adResponse.adInfos;
                        // Order of choice: server-to-server ad infos if any, else a ration picked
                        // by selectRation, else the default loader for the suffix.
                        if (adInfoList != null && adInfoList.size() > 0) {
                            requestS2S("_video", adResponse.adInfos);
                        } else {
                            List<Ration> list = adResponse.rations;
                            if (list != null && list.size() > 0) {
                                Ration ration = selectRation(adResponse.rations);
                                loadRationBySuffix(ration, "_video");
                            } else {
                                loadAd("_video");
                            }
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Settles the load first so the timeout will not add a second error, then
                        // reports through the wrapper.
                        adShown = true;
                        if (adListener == null) {
                            return;
                        }
                        adListener.onError(new AdError2(errorMsg));
                    }
                });
            }
        };

        mainHandler.post(loadTask);
    }

    /**
     * True only when the current adapter is a BaseVideoAd that reports itself completed; false
     * before any adapter exists.
     */
    public boolean isReady() {
        if (currentAdapter != null && currentAdapter instanceof BaseVideoAd) {
            return ((BaseVideoAd) currentAdapter).isCompleted();
        }
        return false;
    }


    /**
     * Does nothing unless the current adapter is a BaseVideoAd; in that case calls its onFinish.
     */
    public void pause() {
        if (currentAdapter != null && currentAdapter instanceof BaseVideoAd) {
            ((BaseVideoAd) currentAdapter).onFinish();
        }
    }
}
