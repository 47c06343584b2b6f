/*
 * Template adapter that produces views for a TemplateAdView and hands them to a
 * NativeViewListener. initFromContext copies placement, size, count and shown state from the
 * manager. setVideoCallback then stores the listener and either renders the adInfos already held
 * through TemplateViewFactory or requests a new ad. load does nothing, so setVideoCallback is what
 * starts the work and has to come after initFromContext. Errors from either path reach the
 * listener's onError.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.ad.AdapterRegistry;
import com.yd.base.ad.VideoAdapter2;
import com.yd.base.listener.NativeViewListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.TemplateAdView;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;
import com.yd.s2s.sdk.ad.template.TemplateViewFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板广告适配器
 */

public class S2sTemplateAdapter extends VideoAdapter2 {
    /**
     * Requested ad size, copied from the TemplateAdView and passed to loadAd.
     */
    private int adWidth;
    private int adHeight;
    /**
     * Read from the manager's adStyle field and used as the count both for loadAd and for
     * createViews.
     */
    private int adCount;
    /**
     * Set only by setVideoCallback; initFromContext resets it to null.
     */
    private NativeViewListener listener;

    @Override
    protected void initFromContext(Context context, BaseAdManager containerView, Ration adSource) {
        super.initFromContext(context, containerView, adSource);
        // The context is cast to Activity, so initFromContext fails with a ClassCastException for
        // any other Context.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = adSource;
        // Every value below is read from adManagerRef, which must already point at a
        // TemplateAdView after the super call.
        this.placeId = ((TemplateAdView) adManagerRef.get()).placeId;
        // appKey is taken from the manager's traceId field.
        this.appKey = ((TemplateAdView) adManagerRef.get()).traceId;
        this.adWidth = ((TemplateAdView) adManagerRef.get()).adWidth;
        this.adHeight = ((TemplateAdView) adManagerRef.get()).adHeight;
        this.adCount = ((TemplateAdView) adManagerRef.get()).adStyle;
        // ready starts as the manager's adShown flag.
        this.ready = ((TemplateAdView) adManagerRef.get()).adShown;
        this.listener = null;
    }

    @Override
    public void setVideoCallback(NativeViewListener callback) {
        this.listener = callback;
        AdLog.info("YdSDK-S2S-Template", "handle");
        if (listener == null) {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            listener.onError(new AdError2("未能获取到上下文"));
            return;
        }

        // Render from already loaded ad data when present, otherwise request a new ad
        if (adInfos != null && adInfos.size() > 0) {
            TemplateViewFactory bdNativeViewFactory = new TemplateViewFactory(activityRef.get(),  new TemplateViewFactory.ClickListener() {
                @Override
                public void onClickUrl(int index, String url) {
                    listener.onAdFailed(index, url);
                }
            });
            // Rendering passes the inherited width field, not adWidth, together with adCount and
            // the held adInfos.
            List<View> viewList = bdNativeViewFactory.setPlacement(this.placeId).createViews(this.width, this.adCount, this.adInfos);
            // A null or empty view list is reported as an error with code 0.
            if (viewList == null || viewList.isEmpty() || listener == null) {
                listener.onError(new AdError2(0, "模板视图渲染失败"));
            } else {
                listener.onViewsReady(viewList);
            }
        } else {
            // With no held data, the result comes back asynchronously through the callback in
            // requestAd.
            requestAd();
        }
    }

    @Override
    public void load() {
    }

    private void requestAd() {
        // The loader is created and loadAd is called on it in one expression, and the instance is
        // not kept.
        new com.yd.s2s.sdk.ad.c.a(activityRef.get(), placeId, appKey, new AdCallback() {
            @Override
            public void onAdViewReceived(View adView) {
                AdLog.info("YdSDK-S2S-Template", "onAdViewReceived");
                // Views that arrive after started is set, null views, and views with no listener
                // are all dropped without notifying anyone.
                if (started) {
                    return;
                }
                if (adView == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                // notifyFinished runs before the single received view is wrapped in a one-item
                // list for onViewsReady.
                notifyFinished();
                List<View> adViewList = new ArrayList<View>();
                adViewList.add(adView);
                listener.onViewsReady(adViewList);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJos) {
                AdLog.info("YdSDK-S2S-Template", "onNativeAdReceived");
            }

            @Override
            public void onAdClick(String clickUrl) {
                AdLog.info("YdSDK-S2S-Template", "onAdClick");
                if (listener == null) {
                    return;
                }
                listener.onAdFailed(0, clickUrl);
            }

            @Override
            public void onAdLoadFailed(AdError2 error) {
                // ready is set on failure before onError forwards the error.
                ready = true;
                onError(error);
            }
        }).loadAd(adWidth, adHeight, adCount);
    }

    @Override
    public void pause() {
        super.pause();
    }

    // Registers the adapter only when the S2S SDK classes are present
    public static void register(AdapterRegistry registry) {
        AdLog.info("YdSDK-S2S-Template", "load");
        try {
            // Registration checks for a different SDK class than the other two adapters do. When
            // that class is absent the exception is swallowed without a log, and when it is
            // present the key is s2s_10.
            if (Class.forName("com.yd.s2s.sdk." + "ad." + "c" + "." + "a") != null) {
                String name = "s2s" + "_" + getTypeId();
                registry.registerAdapter(name, S2sTemplateAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    private static int getTypeId() {
        return 10;
    }

    @Override
    protected void onError(AdError2 adError) {
        AdLog.error("YdSDK-S2S-Template", "disposeError, " + adError.toString());
        // No state flag changes here; the failure path in requestAd sets ready before calling
        // this.
        if (listener == null) {
            return;
        }
        listener.onError(adError);
    }
}
