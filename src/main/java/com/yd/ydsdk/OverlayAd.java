/*
 * Shows a video ad through VideoAdManager and can lay a clickable view over the content of the
 * Activity that opens next. show starts the load with an AdListenerProxy in place of the caller's
 * listener, then registers application lifecycle callbacks that remember the most recently created
 * Activity. When the proxy receives onAdShow with showOverlay set, it adds a view from
 * OverlayViewFactory to that Activity's content area after the configured delay, or after 5000 ms
 * when the delay is not positive. The proxy hides the overlay on video pause and shows it again on
 * resume, and a tap on the overlay finishes the Activity and suppresses the later onAdClose.
 * destroy clears the manager and unregisters the callbacks.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.listener.ClickListener;
import com.yd.base.listener.VideoAdListener;
import com.yd.base.manager.VideoAdManager;
import com.yd.common.config.ClickGuard;
import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;
import sdk.ads.core.util.OverlayViewFactory;

import java.lang.ref.WeakReference;

public class OverlayAd {
    private WeakReference<Context> contextRef;
    private String adKey;
    private int timeout;
    private int width;
    /**
     * Defaults to true in the Builder and is passed to VideoAdManager.load.
     */
    private boolean closable;
    private VideoAdManager adLoader;
    private VideoAdListener listener;
    private boolean closedByUser; // 当前弹出Activity是否用户主动关闭
    private ClickListener overlayListener;
    private boolean showOverlay;
    /**
     * Milliseconds before the overlay is added; 0 or less falls back to 5000.
     */
    private int delay;
    /**
     * Written by onActivityCreated for every Activity created in the app while the callbacks are
     * registered, so it holds the latest one, which need not be the ad's.
     */
    private Activity activity;
    /**
     * Built in onAdShow and read by the pause and resume callbacks; null until an overlay has been
     * created.
     */
    private View overlayView;
    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public OverlayAd(WeakReference<Context> contextRef, String adKey, int timeout, boolean showOverlay, int delay, boolean closable, VideoAdListener listener, ClickListener overlayListener) {
        this.contextRef = contextRef;
        this.adKey = adKey;
        this.timeout = timeout;
        this.listener = listener;
        this.overlayListener = overlayListener;
        this.showOverlay = showOverlay;
        this.delay = delay;
        closedByUser = false;
        this.closable = closable;
    }

    /**
     * The null check on lifecycleCallbacks makes repeated show calls reuse the existing
     * registration, and destroy resets it so a later show registers again. The cast needs
     * contextRef to hold an Activity; a non-Activity Context or a cleared reference throws here,
     * and show catches that after load has already been started.
     */
    private void registerActivityCallbacks() {
        if (lifecycleCallbacks != null) {
            return;
        }
        application = ((Activity)contextRef.get()).getApplication();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                OverlayAd.this.activity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void destroy() {
        if (adLoader != null) {
            adLoader.clear();
        }
        // Unregistering stops the Application from calling onActivityCreated on this object after
        // destroy.
        if (application != null && lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        lifecycleCallbacks = null;
        activity = null;
    }

    public boolean isReady() {
        if (adLoader != null) {
            return adLoader.isReady();
        }else {
            return false;
        }
    }

    public void show() {
        try {
            if ("0".equals(AppInfo.getNetworkType())) {
                listener.onError(new AdError2(0, "无网络连接"));
                return;
            }
            adLoader = new VideoAdManager();
            // The proxy stands in for listener so overlay handling runs before each callback is
            // forwarded; width comes from the Builder, and timeout is whatever the constructor
            // received.
            adLoader.load(contextRef, adKey, width, closable, timeout, new AdListenerProxy(), overlayListener);
            registerActivityCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (adLoader != null) {
            adLoader.pause();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String adKey;
        private int width;
        private boolean closable = true;
        private VideoAdListener listener;
        private ClickListener overlayListener;
        private boolean showOverlay;
        private int delay;

        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }

        public Builder setListener(VideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOverlayListener(ClickListener overlayListener) {
            this.overlayListener = overlayListener;
            return this;
        }

        public Builder setSdkKey(String sdkKey) {
            if (!TextUtils.isEmpty(sdkKey)) {
                ClickGuard.sdkKey = sdkKey;
            }
            return this;
        }

        public Builder setUserId(String userId) {
            ClickGuard.setUserId(userId);
            return this;
        }

        /**
         * Goes through the same ClickGuard.setUserId call as setUserId, so whichever of the two
         * runs later wins.
         */
        public Builder setToken(String token) {
            ClickGuard.setUserId(token);
            return this;
        }

        public Builder setChannel(String channel) {
            if (!TextUtils.isEmpty(channel)) {
                ClickGuard.channel = channel;
            }
            return this;
        }

        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        public Builder setShowOverlay(boolean showOverlay) {
            this.showOverlay = showOverlay;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public OverlayAd build() {
            // The Builder passes 0 as the timeout and sets width on the new object directly,
            // because the constructor takes no width.
            OverlayAd ad = new OverlayAd(contextRef,adKey,0,showOverlay,delay, closable,listener,overlayListener);
            ad.width = width;
            return ad;
        }
    }

    /**
     * Forwards each VideoAdListener callback to the outer listener when it is not null, adding
     * overlay handling on show, pause and resume and the closedByUser filter on close.
     */
    private class AdListenerProxy implements VideoAdListener {

        @Override
        public void onError(AdError2 error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onVideoStart() {
            if (listener != null) {
                listener.onVideoStart();
            }
        }

        /**
         * Pause hides the overlay with GONE and resume makes it visible again.
         */
        @Override
        public void onVideoPause() {
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onVideoResume();
            }
        }

        @Override
        public void onVideoCompleted() {
            if (listener != null) {
                listener.onVideoCompleted();
            }
        }

        @Override
        public void onAdClick(String clickUrl) {
            if (listener != null) {
                listener.onAdClick(clickUrl);
            }
        }

        @Override
        public void onAdClose() {
            // Once a tap on the overlay has set closedByUser, close events are no longer
            // forwarded; nothing resets the flag, so this holds for the rest of the object's life.
            if (listener != null && !closedByUser) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdShow() {
            // Needs showOverlay and an Activity recorded by the lifecycle callbacks; without a
            // content ViewGroup no overlay is built, but onAdShow is still forwarded below.
            if (showOverlay) {
                View contentView = null;
                if (activity != null) {
                    contentView = activity.findViewById(android.R.id.content);
                }

                if (contentView instanceof ViewGroup) {
                    final ViewGroup contentViewFinal = (ViewGroup)contentView;
                    // A new overlay view is built on every onAdShow, replacing the reference that
                    // the pause and resume callbacks act on.
                    overlayView = OverlayViewFactory.create(activity);

                    if (overlayView != null) {
                        overlayView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The two steps are independent: with a null listener the flag is
                                // not set, yet the Activity is still finished.
                                if (listener != null) {
                                    closedByUser = true; // 用户主动关闭后不再回调onAdClose
                                    listener.onVideoResume();
                                }
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });

                        // Example: a delay of 1500 posts the add 1500 ms later, while a delay of 0
                        // or -1 uses 5000 ms instead.
                        if (delay > 0) {
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // addView throws IllegalStateException for a view that already
                                    // has a parent, so the view is detached first. If pause
                                    // hid it before this runs, it is added still GONE.
                                    if (overlayView.getParent() != null) {
                                        ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                                    }
                                    contentViewFinal.addView(overlayView);
                                }
                            }, delay);
                        } else {
                            contentView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Same detach-then-add as the delayed branch above.
                                    if (overlayView.getParent() != null) {
                                        ((ViewGroup)overlayView.getParent()).removeView(overlayView);
                                    }
                                    contentViewFinal.addView(overlayView);
                                }
                            }, 5000);
                        }
                    }
                }
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }
}
