/*
 * Serves s2s native ads to the base NativeAdapter under the key "s2s_3". load does nothing; the
 * request starts when setNativeCallback stores a listener and builds the SDK native object, with
 * defaults for a missing height and slot count. Each received AdInfoPoJo becomes a YdNativePojo
 * whose click, exposure and manual-report methods record the click position on the ad info, send
 * tracking through AdTracker and route clicks through AdClickRouter. One ExposureTracker, shared
 * by the pojos, fires reportDisplay, and pause releases it and drops the SDK object.
 */
package com.yd.s2s;

import android.view.View;
import android.view.ViewGroup;

import com.yd.base.ad.AdapterRegistry;
import com.yd.base.ad.NativeAdapter;
import com.yd.base.listener.NativeAdListener;
import com.yd.common.ad.AdClickRouter;
import com.yd.common.ad.AdTracker;
import com.yd.common.ad.ExposureTracker;
import com.yd.common.callback.AdCallback;
import com.yd.common.callback.ExposureListener;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.YdNativePojo;
import com.yd.common.config.ClickGuard;

import java.util.ArrayList;
import java.util.List;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

public class S2SNativeAdapter extends NativeAdapter {

    /**
     * Log tag used for each debug and error line this adapter writes.
     */
    private static final String TAG = "YdSDK-S2S-Native";
    private static int getAdType()
    {
        return 3;
    }

    private com.yd.s2s.sdk.ad.a nativeAd;

    public static void register(final AdapterRegistry registry)
    {
        AdLog.debug(TAG,"load");
        try {
            // Registration is skipped, with a printed stack trace, when class a cannot be loaded.
            Class cs = Class.forName("com.yd.s2s.sdk.ad.a");
            if (cs != null) {
                registry.registerAdapter("s2s_" + getAdType(), S2SNativeAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests start from setNativeCallback instead, so the listener must be set before any ad can
     * load.
     */
    @Override
    public void load() {
    }

    @Override
    public void setNativeCallback(NativeAdListener adListener) {
        AdLog.debug(TAG,"handle");
        this.nativeCallback = adListener;
        // A null listener is stored and then only logged, which leaves nativeCallback null for
        // later callbacks.
        if (nativeCallback == null) {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (this.activityRef == null) {
            nativeCallback.onError(new AdError2("未能获取到上下文"));
            return;
        }
        // Values below 1 fall back to defaults, so a height of 0 becomes 690 and a slotCount of 0
        // becomes 388; width is passed on unchanged.
        if (height < 1) {
            height = 690;
        }
        if (slotCount < 1) {
            slotCount = 388;
        }

        // Only construction happens here; no separate load method is called on the object.
        nativeAd = new com.yd.s2s.sdk.ad.a(this.activityRef.get(), placeId, appKey, width, height, slotCount, new AdCallback() {
            @Override
            public void onAdViewReceived(View tempView) {
                AdLog.debug(TAG,"onAdViewReceived");
            }

            @Override
            public void onAdLoadFailed(AdError2 error) {
                // ready is set to true on failure before the listener, if any, is told.
                ready = true;
                if (nativeCallback != null) {
                    nativeCallback.onError(error);
                }
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
                AdLog.debug(TAG,"onNativeAdReceived");
                // Results that arrive after started is set are dropped without notifying the
                // listener.
                if (started) {
                    return;
                }
                final List<YdNativePojo> list = new ArrayList<>();
                for (final AdInfoPoJo adInfo : adInfos) {
                    // indexOf returns the first equal element, so for distinct entries this is the
                    // loop position, for example 0, 1, 2 for three ads. Entries that compare equal
                    // would share the first one's index.
                    final int index = adInfos.indexOf(adInfo);
                    YdNativePojo pojo = buildPojo(adInfo, index);
                    list.add(pojo);
                }
                if (nativeCallback != null) {
                    nativeCallback.onAdLoaded(list);
                }
            }

            @Override
            public void onAdClick(String url) {
                AdLog.debug(TAG,"onAdClick");
            }
        });
    }

    /**
     * Wraps one ad in an anonymous YdNativePojo; index is the ad's position in the received list
     * and is passed back with click notifications.
     */
    private YdNativePojo buildPojo(final AdInfoPoJo adInfo, final int index) {
        YdNativePojo pojo = new YdNativePojo() {
            @Override
            public void bindClickViews(List<View> clickViews) {
                for (View view : clickViews) {
                    // Each bound view gets its own handler, which replaces any click listener the
                    // view already had.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ClickGuard.canClick gates repeated taps; when it refuses, nothing is
                            // reported or opened.
                            if (!ClickGuard.canClick()) {
                                return;
                            }
                            if (nativeCallback != null && adInfo != null) {
                                // The listener receives the index and click URL before tracking
                                // starts.
                                nativeCallback.onAdFailed(index, adInfo.click_url);
                            }
                            // The position is stored twice: r_pos comes from getX and getY,
                            // relative to the parent, and a_pos is the absolute screen position
                            // from getLocationOnScreen.
                            adInfo.r_pos_x = view.getX();
                            adInfo.r_pos_y = view.getY();
                            int[] screenLocation = new int[2];
                            view.getLocationOnScreen(screenLocation);
                            adInfo.a_pos_x = screenLocation[0];
                            adInfo.a_pos_y = screenLocation[1];
                            // Tracking is sent before the click is routed, carrying the
                            // coordinates just recorded.
                            AdTracker.getInstance().reportClick(adInfo);
                            AdClickRouter.getInstance().handleAdClick(activityRef.get(), adInfo, placeId);
                        }
                    });
                }
            }

            @Override
            public void bindViewGroup(ViewGroup viewGroup) {
                // Exposure is tracked only when muted is false; a muted adapter never reports
                // display through this path.
                if (!muted) {
                    // The ExposureTracker is created on first use and reused for every later pojo
                    // of this adapter.
                    if (viewBinder == null) {
                        viewBinder = new ExposureTracker();
                    }
                    viewBinder.track(viewGroup, new ExposureListener() {
                        @Override
                        public void onExposure() {
                            reportDisplay();
                        }
                    });
                }
            }

            @Override
            public void clickAD(View clickView) {
                // Same gate and order as the bound click handler, but for a click the caller
                // triggers directly.
                if (!ClickGuard.canClick()) {
                    return;
                }
                if (nativeCallback != null && adInfo != null) {
                    nativeCallback.onAdFailed(index, adInfo.click_url);
                }
                adInfo.r_pos_x = clickView.getX();
                adInfo.r_pos_y = clickView.getY();
                int[] screenLocation = new int[2];
                clickView.getLocationOnScreen(screenLocation);
                adInfo.a_pos_x = screenLocation[0];
                adInfo.a_pos_y = screenLocation[1];

                AdTracker.getInstance().reportClick(adInfo);
                AdClickRouter.getInstance().handleAdClick(activityRef.get(), adInfo, placeId);
            }

            @Override
            public void manualReportClick(View clickView) {
                // Manual reports skip ClickGuard and click routing; a null view sends the click
                // with whatever coordinates adInfo already holds.
                if(clickView != null){
                    adInfo.r_pos_x = clickView.getX();
                    adInfo.r_pos_y = clickView.getY();
                    int[] screenLocation = new int[2];
                    clickView.getLocationOnScreen(screenLocation);
                    adInfo.a_pos_x = screenLocation[0];
                    adInfo.a_pos_y = screenLocation[1];
                }

                AdTracker.getInstance().reportClick(adInfo);
            }

            @Override
            public void render() {

            }

            @Override
            public void reportDisplay() {
                // isReportExposure is set before reporting, so any later call skips the exposure
                // report.
                if (!isReportExposure) {
                    isReportExposure = true;
                    AdTracker.getInstance().reportExposure(adInfo);
                }
            }
        };
        pojo.title = adInfo.title;
        pojo.desc = adInfo.description;
        pojo.iconUrl = adInfo.logo_icon;
        pojo.imgUrl = adInfo.img_url;
        // uuid takes appKey, and appPage takes the ad's click URL.
        pojo.uuid = appKey;
        pojo.appPage = adInfo.click_url;
        pojo.acType = adInfo.ac_type;
        // An acType of "1" gets the download label; any other value, including null, gets the
        // details label.
        pojo.btnText = "1".equals(pojo.acType) ? "开始下载" : "查看详情";
        return pojo;
    }

    /**
     * Package-private; it stays null until the first bindViewGroup call while muted is false.
     */
    ExposureTracker viewBinder;

    @Override
    public void pause() {
        super.pause();
        if (nativeAd != null) {
            // Only the reference is dropped; no destroy call is made on the SDK object.
            nativeAd = null;
        }
        if (viewBinder != null)
            viewBinder.release();
    }

    @Override
    protected void onError(AdError2 error) {
        // Errors are only logged under TAG, copied into a new AdError2 with the same code and
        // message; nativeCallback is not told.
        AdLog.error(TAG, "disposeError: " + new AdError2(error.getCode(), error.getMessage()));
    }
}
