/*
 * Shows a splash ad inside a caller-supplied RelativeLayout, with a countdown skip button drawn on
 * top. show() stores the options, builds the container and skip view, clears any earlier run,
 * starts a one-second timer after 1.5 s and posts a SpreadConfigTask to the main looper. The
 * config and view callbacks then reach back into this object's fields and its wrapped
 * CloseAdListener. The timer thread hands each tick to a main-looper Handler, which redraws the
 * skip text and, when the count runs out, reports either a timeout error or a close.
 * cancelTimers() and clear() tear this down, and the destroyed flag turns later UI calls into
 * no-ops.
 */
package com.yd.base.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.base.listener.CloseAdListener;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.loader.AdImageLoader;
import core.sdk.base.callback.BytesCallback;
import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;
import sdk.ads.core.util.AppInfo;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SplashAdView extends BaseAdManager {

    /**
     * Outer layout passed to show(). buildSkipView() empties it and refills it with adContainer
     * and the skip button; clear() nulls it, which also stops the disclaimer click.
     */
    private RelativeLayout adLayout;
    /**
     * Full-size child of adLayout that holds the rendered ad plus the tag and disclaimer overlays.
     * It is public because SpreadViewCallback fills it directly.
     */
    public ViewGroup adContainer;
    private int skipVisibility;
    public int countdown;//倒计时秒
    /**
     * Lower bound for the countdown. A tick redraws the text while countdown is at least this
     * value, and ends the splash once countdown drops below it.
     */
    private int totalSeconds;
    /**
     * RelativeLayout rule verbs for placing the skip button. When null or empty, the button goes
     * to the top right.
     */
    private int[] closeRules;
    /**
     * Skip button margins in dp, as left, top, right, bottom. They are used only when exactly four
     * values are given.
     */
    private int[] margins;
    public TextView skipView;
    public View.OnClickListener skipClickListener;
    CloseAdListener adListener;
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Set first in clear() so that queued ticks, late ad callbacks and disclaimer setup stop
     * touching views that are being released.
     */
    boolean destroyed = false;
    /**
     * Tip URL from the config response. When it is non-empty, a disclaimer label is shown and
     * clicking it opens this URL.
     */
    String clickUrl;

    /**
     * Wraps the ad view in a layout with a logo image at the bottom right.
     */
    View buildAdLayout(Context context, View view) {
        // Stacks the ad view and a logo in one RelativeLayout, with the logo pinned to the bottom
        // right. The logo bytes load asynchronously and are decoded into a bitmap on success; on
        // failure the ImageView simply stays empty.
        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(view);
        final ImageView logoView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoView.setLayoutParams(params);
        AdImageLoader.getInstance().load("http://static.adsdk.example/ad.png", new BytesCallback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onSuccess(byte[] bytes) {
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                logoView.setImageBitmap(bitmap);
            }
        });
        layout.addView(logoView);
        return layout;
    }

    /**
     * Wraps the caller's listener so that the splash's own bookkeeping always runs first, even
     * when the caller passed null. It then registers the wrapper through putAd under the same
     * _spread suffix that SpreadConfigCallback uses when it loads rations.
     */
    private void initAdListener(final CloseAdListener adViewAdListener) {
        adListener = new CloseAdListener() {
            @Override
            public void onAdDismiss() {
                // A dismiss here means an ad view has arrived, so the overlays are added and
                // adShown is set, which makes the final tick report a close instead of a timeout.
                showAdView();
                adShown = true;
                if (adViewAdListener == null) {
                    return;
                }
                adViewAdListener.onAdDismiss();
            }

            @Override
            public void onError(AdError2 error) {
                // The skip button is forced visible so the user can leave. The timers are stopped
                // so that no timeout error is raised on top of this one.
                if (skipView != null) {
                    skipView.setVisibility(View.VISIBLE);
                }
                adShown = true;
                cancelTimers();
                if (adViewAdListener == null) {
                    return;
                }
                adViewAdListener.onError(error);
                // An error also counts as the end of the splash, so the caller gets onAdClose
                // right after onError.
                onAdClose();
            }

            @Override
            public void onAdClick(String clickUrl) {
                if (adViewAdListener == null) {
                    return;
                }
                AdLog.d("YdSDK-Spread","adViewAdInterface onAdClick");
                adViewAdListener.onAdClick(clickUrl);
            }

            @Override
            public void onAdClose() {
                if (adViewAdListener == null) {
                    AdLog.d("YdSDK-Spread","adViewAdInterface is null");
                    return;
                }
                AdLog.d("YdSDK-Spread","adViewAdInterface onAdClose");
                adViewAdListener.onAdClose();
            }
        };
        putAd(placeId, "_spread", adListener);
    }

    /**
     * Stops the countdown and removes a config task that has not run yet. show() calls it before
     * starting new timers so that a second show() does not reuse the old task.
     */
    private void stopSpread() {
            cancelTimers();
            if (loadTask != null) {
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(loadTask);
                    mainHandler = null;
                }
                loadTask = null;
            }
    }

    /**
     * Adds the "AD" tag and, when a tip URL exists, the disclaimer after the ad view. They are
     * added later in the container, so they draw over the ad.
     */
    private void showAdView() {
        if (destroyed) {
            return;
        }
        if (adContainer == null) {
            return;
        }
        adContainer.addView(createAdTag());
        if (!TextUtils.isEmpty(clickUrl)) {
            adContainer.addView(createDisclaimerView());
        }
    }

    /**
     * A 20 dp square "AD" label in the bottom-right corner, with faint text on a nearly
     * transparent background.
     */
    private View createAdTag() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppInfo.dp2px(20), AppInfo.dp2px(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView view = new TextView(contextRef.get());
        view.setLayoutParams(params);
        view.setTextSize(10);
        view.setGravity(Gravity.CENTER);
        view.setText("AD");
        view.setTextColor(Color.parseColor("#33ffffff"));
        view.setBackgroundColor(Color.parseColor("#114e4e4e"));
        return view;
    }

    /**
     * Bottom-left label that opens clickUrl in YdH5Activity, with the place id passed as "mid".
     * The click does nothing once clear() has nulled adLayout or the context has been collected.
     */
    private View createDisclaimerView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView view = new TextView(contextRef.get());
        view.setLayoutParams(params);
        int x = AppInfo.dp2px(6);
        int y = AppInfo.dp2px(4);
        view.setPadding(x, y, x, y);
        view.setTextSize(12);
        view.setGravity(Gravity.CENTER);
        view.setText("免广告");
        view.setTextColor(Color.parseColor("#66ffffff"));
        view.setBackgroundColor(Color.parseColor("#4d000000"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(clickUrl)) {
                    if (adLayout == null) {
                        return;
                    }
                    Context context = contextRef.get();
                    if (context == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("mid", placeId);
                    YdH5Activity.launch(context, clickUrl, YdH5Activity.FLAG_SPREAD, bundle);
                }
            }
        });
        return view;
    }

    /**
     * Resets the countdown to 5 and the skip button to visible, so a later show() starts from the
     * defaults.
     */
    @Override
    public void clear() {
        destroyed = true;
        super.clear();
        stopSpread();

        adLayout = null;
        adContainer = null;
        skipView = null;
        skipClickListener = null;
        skipVisibility = View.VISIBLE;
        countdown = 5;
    }

    /**
     * Reuses an existing task or timer when one is still set, so the delay applies only when no
     * timer is running. The task runs on the Timer thread and only posts message 111. The Handler
     * on the main looper does the UI work.
     */
    @SuppressLint("HandlerLeak")
    public void startCountdown(long delay) {
        if (destroyed) {
            return;
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                            @Override
                            public void run() {
                            // Takes the same lock as cancelTimers(). A task that was cancelled or
                            // replaced then sees timerTask != this and posts nothing.
                            synchronized (SplashAdView.this) {
                            if (timerTask != this) {
                                return;
                            }
                            Message message = Message.obtain();
                                message.what = 111;
                                if (handler == null) {
                                        handler = new Handler(Looper.getMainLooper()) {
                                                                @Override
                                                                public void handleMessage(Message msg) {
                                                                    if (msg.what == 111) {
                                                                        // Worked example with countdown 5 and totalSeconds
                                                                        // 0. The ticks show 5s down to 0s, then the seventh
                                                                        // tick finds -1 < 0 and ends the splash. With the
                                                                        // 1.5 s delay, that happens about 7.5 s after
                                                                        // show().
                                                                        if (countdown >= totalSeconds) {
                                                                            updateSkipText(countdown);
                                                                        }
                                                                        if (countdown-- < totalSeconds) {
                                                                            cancelTimers();
                                                                            if (adListener == null) {
                                                                                return;
                                                                            }
                                                                        // If no ad has been shown yet, the run ends with
                                                                        // error 7423 and currentAdapter is told to resume.
                                                                        // Otherwise the ad was shown and the splash closes
                                                                        // normally.
                                                                        if (!adShown) {
                                                                            adListener.onError(new AdError2(7423,"拉取广告时间超时"));
                                                                            if (currentAdapter != null) {
                                                                            currentAdapter.resume();
                                                                            }
                                                                            } else {
                                                                                adListener.onAdClose();
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            };
                                    }
                                    handler.sendMessage(message);
                                }
                                }
                            };
            }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask,delay, 1000);
        }
    }

    /**
     * Re-attaches the skip click listener on every tick and renders the remaining seconds in red,
     * followed by a white Chinese or English "Skip" label chosen by the zh-CN locale.
     */
    private void updateSkipText(int countdown) {
            if (destroyed) {
                return;
            }
            if (skipView == null) {
                return;
            }

            if (skipClickListener != null) {
                skipView.setOnClickListener(skipClickListener);
            }

            String language = AppInfo.getLanguage();
            Spanned countdownSpanned;
            if ("zh-CN".equals(language)) {
                countdownSpanned = Html.fromHtml(String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| 跳过</font>", countdown + "s "));
            } else {
                countdownSpanned = Html.fromHtml(String.format("<font color='#df112a'>%s</font><font color='#ffffff'>| Skip</font>", countdown + "s "));
            }
            skipView.setText(countdownSpanned);
    }

    /**
     * Needs adLayout to be set, which is why show() assigns it first. The container is added
     * before the skip button, so the button stays on top of anything placed in the container
     * later.
     */
    public void buildSkipView(final Context context) {
        adContainer = new RelativeLayout(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adContainer.setId(View.generateViewId());
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adContainer.setLayoutParams(params);
        adLayout.removeAllViews();
        adLayout.addView(adContainer);

        skipView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppInfo.dp2px(70), AppInfo.dp2px(24));
        if (closeRules != null && closeRules.length > 0) {
            for (int rule : closeRules) {
                layoutParams.addRule(rule);
            }
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        if (margins == null || margins.length != 4) {
            int unit = AppInfo.dp2px(10);
            // Default margins are 25 dp at the top and 15 dp at the right. For example, if
            // dp2px(10) is 30 px, they come to 75 px and 45 px.
            layoutParams.setMargins(0, (int) (unit * 2.5), (int) (unit * 1.5), 0);
        } else {
            layoutParams.setMargins(AppInfo.dp2px(margins[0]), AppInfo.dp2px(margins[1]), AppInfo.dp2px(margins[2]), AppInfo.dp2px(margins[3]));
        }
        skipView.setLayoutParams(layoutParams);
        skipView.setTextSize(12);
        skipView.setGravity(Gravity.CENTER);
        int radius = AppInfo.dp2px(15);
        float[] outerRadius = new float[8];
        float[] innerRadius = new float[8];
        // The eight values are x/y radius pairs for the four corners, so every corner gets the
        // same 15 dp rounding.
        for (int i = 0; i < 8; i++) {
            outerRadius[i] = radius + 0;
            innerRadius[i] = 0 + radius;
        }
        ShapeDrawable bgshape = new ShapeDrawable(new RoundRectShape(outerRadius,
                new RectF(0, 0, 0, 0), innerRadius));
        bgshape.getPaint().setColor(Color.parseColor("#80000000"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            skipView.setBackground(bgshape);
        } else {
            skipView.setBackgroundDrawable(bgshape);
        }
        skipView.setVisibility(skipVisibility);

        // Placeholder text until the first timer tick replaces it with the countdown.
        skipView.setText("跳过");

        skipView.setTextColor(Color.parseColor("#ffffff"));
        if (skipClickListener != null) {
            skipView.setOnClickListener(skipClickListener);
        }
        adLayout.addView(skipView);
    }

    /**
     * @param contextRef 上下文
     * @param mid 广告位id
     * @param adLayout 广告容器布局
     * @param skipVisibility 是否显示跳过View
     * @param countdown 倒数秒数
     * @param skipClickListener 点击跳过事件
     * @param adViewAdInterface 广告回调
     * @param closeRules 跳过按钮位置
     * @param margins 跳过按钮位置margin
     */
    public void show(WeakReference<Context> contextRef,
                     String mid,
                     RelativeLayout adLayout,
                     int skipVisibility,
                     int countdown,
                     int totalSeconds,
                     View.OnClickListener skipClickListener,
                     CloseAdListener adViewAdInterface,
                     int[] closeRules,
                     int[] margins) {
        // Call on the main thread with a RelativeLayout already attached. A countdown of zero or
        // below falls back to 5 seconds. The order matters: the listener must exist before the
        // config task can report, and stopSpread() must clear the previous timer before
        // startCountdown() runs, or the old timer would be kept.
        this.contextRef = contextRef;
        this.adLayout = adLayout;
        this.placeId = mid;
        this.skipClickListener = skipClickListener;
        this.skipVisibility = skipVisibility;
        this.countdown = countdown;
        this.closeRules = closeRules;
        this.margins = margins;
        this.totalSeconds = totalSeconds;
        if (this.countdown <= 0) {
            this.countdown = 5;
        }
        initAdListener(adViewAdInterface);

        buildSkipView(this.contextRef.get());

        stopSpread();

        startCountdown(1500);

        mainHandler = new Handler(Looper.getMainLooper());
        loadTask = new SpreadConfigTask(this, mid, contextRef);
        mainHandler.post(loadTask);
    }

    /**
     * Under the same lock the TimerTask checks, this cancels the timer, drops the task and removes
     * any queued 111 message. A tick that is already pending can therefore neither post nor be
     * handled.
     */
    public void cancelTimers(){
        synchronized (this) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (handler != null) {
            handler.removeMessages(111);
            handler = null;
        }
        }
    }


    /**
     * hide skip view
     */
    public void hide() {
        // Timers are cancelled even after clear(), but the view itself is touched only while it
        // still exists.
        cancelTimers();
        if (destroyed) {
            return;
        }
        if (skipView == null) {
            return;
        }
        skipView.setVisibility(View.GONE);
    }

    /**
     * Runs only when the button is currently hidden. It restarts ticking with no delay, reusing
     * any timer that is still set.
     */
    public void showSkip(){
        if (destroyed) {
            return;
        }
        if (skipView == null) {
            return;
        }
        if (skipView.getVisibility() == View.VISIBLE) {
            return;
        }
        startCountdown(0);
        skipView.setVisibility(View.VISIBLE);
    }
}
