/*
 * Loads a splash ad into a caller's container. load registers a wrapped listener, posts a timeout
 * check on the calling thread and a LoadTask on the main looper. The config reply either renders
 * ad infos through RenderCallback or picks a channel through the base class, with rollover rations
 * rewritten to screen-style keys. Once a view is shown, a one-second countdown reports progress
 * and ends with a skip, at zero or on a close click.
 */
package com.yd.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.listener.SplashAdListener;
import com.yd.common.ad.AdViewLoader;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import core.sdk.base.callback.BytesCallback;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏广告管理器
 */
public class ScreenAdManager extends BaseAdManager {
    /**
     * 广告容器
     */
    public ViewGroup adContainer;
    /**
     * Set by load; when present, RenderCallback makes its click end the countdown.
     */
    public View closeView;
    AdViewLoader adRenderer;
    /**
     * The wrapper from setScreenListener, not the caller's listener, so adShown is updated on open
     * and on error.
     */
    SplashAdListener screenListener;
    /**
     * Seconds left, decremented once per tick; this class never assigns it. At 0 the first tick
     * goes to -1 and skips at once.
     */
    public int countdown;

    private Timer timer;
    private TimerTask timerTask;
    private Handler countdownHandler;

    private Runnable timeoutRunnable;
    private Handler timeoutHandler;

    /**
     * Wraps the ad view in a RelativeLayout with a logo in the bottom-right corner. The logo is
     * fetched asynchronously and set when its bytes arrive; on failure the image stays empty and
     * the ad still shows.
     */
    View buildAdLayout(Context context, View adView) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(adView);

        final ImageView logoView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoView.setLayoutParams(params);

        AdImageLoader.getInstance().load("http://static.adlogo.example/ad.png", new BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap logo = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                logoView.setImageBitmap(logo);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        layout.addView(logoView);
        return layout;
    }

    /**
     * Wraps the caller's listener so a null listener is tolerated and adShown turns true on open
     * or error, which the timeout check reads. It then registers the wrapper under placeId plus
     * _screen, the key loadRationBySuffix reads, so placeId must be set first.
     */
    private void setScreenListener(final SplashAdListener listener) {
        screenListener = new SplashAdListener() {
            @Override
            public void onAdOpened() {
                adShown = true;
                if (listener == null) {
                    return;
                }
                listener.onAdOpened();
            }

            @Override
            public void onAdProgress(int progress) {
                if (listener == null) {
                    return;
                }
                listener.onAdProgress(progress);
            }

            @Override
            public void onError(AdError2 error) {
                adShown = true;
                if (listener == null) {
                    return;
                }
                listener.onError(error);
            }

            @Override
            public void onAdSkip() {
                if (listener == null) {
                    return;
                }
                listener.onAdSkip();
            }

            @Override
            public void onAdClick(String clickUrl) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(clickUrl);
            }
        };
        putAd(placeId, "_screen", screenListener);
    }

    /**
     * Cancels the timeout check and removes a LoadTask not yet run, so a second load or clear
     * leaves no earlier request pending.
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
     * Removes the pending timeout check and drops both references; does nothing when none is
     * pending.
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

    /**
     * Stops any running countdown first, so only one timer ticks. The TimerTask runs on the
     * Timer's thread and posts message 101 every 1000 ms, starting immediately; the handler is
     * held in a local so each task posts to the handler made for its own run.
     */
    final void startCountdown() {
        stopCountdown();
        initCountdownHandler();
        final Handler handler = countdownHandler;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 101;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private void initCountdownHandler() {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // creates it. Example: countdown 5 reports 5, 4, 3, 2, 1 on the first
        // five ticks. The sixth tick takes it to -1 and finishes, about 5 s after start.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The identity check drops ticks from a handler that stopCountdown has since
                // replaced or cleared.
                if (msg.what == 101 && this == countdownHandler) {
                    if (countdown > 0) {
                        if (screenListener == null) {
                            return;
                        }
                        screenListener.onAdProgress(countdown);
                    }
                    countdown--;
                    if (countdown < 0) {
                        finishCountdown();
                    }
                }
            }
        };
    }

    /**
     * Reached when the countdown passes zero or from CloseClickListener; ticking stops before the
     * skip is reported.
     */
    final void finishCountdown() {
        stopCountdown();
        if (screenListener == null) {
            return;
        }
        screenListener.onAdSkip();
    }

    /**
     * Cancels the timer and task, removes queued ticks, and nulls the handler so a tick already
     * dispatched fails the identity check.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (countdownHandler != null) {
            countdownHandler.removeMessages(101);
            countdownHandler = null;
        }
    }

    @Override
    public void clear() {
        // Besides the base clear, cancels the pending load, the timeout and the countdown, and
        // drops the container so later render callbacks add no views.
        super.clear();
        cancelTimeout();
        stopCountdown();
        adContainer = null;
    }

    /**
     * Starts a splash load. Fields are set before setScreenListener, which keys the listener by
     * placeId, and cancelTimeout drops any earlier pending load. The timeout uses new Handler(),
     * so the calling thread needs a Looper. After timeoutMillis, 5000 by default, it reports error
     * 7423 to the caller's own listener, bypassing the wrapper so adShown stays false, and resumes
     * the current adapter; if an ad has already opened or failed, it only cancels itself.
     */
    public void load(final WeakReference<Context> contextRef, String placeId, ViewGroup adContainer,
                     final View closeView, final SplashAdListener adListener) {
        this.contextRef = contextRef;
        this.adContainer = adContainer;
        this.placeId = placeId;
        this.closeView = closeView;
        setScreenListener(adListener);
        cancelTimeout();
        timeoutHandler = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    adListener.onError(new AdError2(7423, "拉取广告时间超时"));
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
        loadTask = new LoadTask(this, placeId, contextRef);
        mainHandler.post(loadTask);
    }

    /**
     * 获取轮询下级渠道
     * @return 下级
     */
    @Override
    public synchronized Ration getRollOverRation() {
        // Same front-first removal as the base version without the trace log, but each returned
        // ration's typeKey becomes its name plus _99, matching loadScreenAd. Example: a rollover
        // ration named s2s comes back with typeKey s2s_99.
        if (rolloverList == null || rolloverList.size() == 0) {
            return null;
        }
        Ration ration = null;
        Iterator<Ration> it = rolloverList.iterator();
        if (it.hasNext()) {
            ration = it.next();
            ration.typeKey = ration.name + "_99";
            rolloverList.remove(ration);
        }
        return ration;
    }
}
