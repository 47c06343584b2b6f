/*
 * Adapts a banner view from the s2s SDK to the base ad framework under the registry key "s2s_1".
 * register adds the adapter only when BannerView can be loaded. initFromContext copies the place
 * ID, trace ID, size and shown flag from the BannerAdManager and looks up an ExpressListener. load
 * then builds a BannerView whose callback forwards a received view, a click or a load error to
 * that listener, and pause destroys the view and drops the reference.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.ad.AdAdapter;
import com.yd.base.ad.AdapterRegistry;
import com.yd.base.listener.ExpressListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.BannerAdManager;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.s2s.sdk.ad.BannerView;

import java.lang.ref.WeakReference;
import java.util.List;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

public class BannerAdapter2 extends AdAdapter {

    /**
     * 该方法负责向适配器注册表注册当前适配器
     *
     * @param registry 适配器注册表实例
     */
    public static void register(final AdapterRegistry registry)
    {
        try {
            // Class.forName throws ClassNotFoundException when the banner class is absent. The
            // exception is caught and ignored, so no adapter is registered and nothing is logged.
            Class cs = Class.forName("com.yd.s2s.sdk.ad.BannerView");
            if (cs != null) {
                registry.registerAdapter("s2s_" + getAdType(), BannerAdapter2.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * Fixed type number used as the registry key suffix, which gives "s2s_1".
     */
    private static int getAdType()
    {
        return 1;
    }


    private BannerView bannerView = null;
    private ExpressListener adListener;
    private int width;
    private int height;

    @Override
    protected void initFromContext(Context context,  BaseAdManager adManager,Ration ration)
    {
        super.initFromContext(context, adManager,ration);

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        // adManagerRef is set by the super call above and must hold a BannerAdManager, otherwise
        // each cast below throws. appKey is filled from the manager's traceId.
        this.placeId = ((BannerAdManager)adManagerRef.get()).placeId ;
        this.appKey = ((BannerAdManager)adManagerRef.get()).traceId ;
        this.width = (int) ((BannerAdManager)adManagerRef.get()).bannerWidth;
        this.height = (int) ((BannerAdManager)adManagerRef.get()).bannerHeight;
        this.ready = ((BannerAdManager)adManagerRef.get()).adShown;
        // The listener is looked up by the place ID plus "_banner"; if the lookup returns null,
        // load only logs a warning and returns.
        adListener = (ExpressListener) adManager.getAd(placeId, "_banner");
    }

    @Override
    public void load() {
        if (adListener == null)
        {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            adListener.onError(new AdError2("未能获取到上下文"));
            return;
        }
        bannerView = new BannerView(activityRef.get(), placeId, appKey, new AdCallback() {
            @Override
            public void onAdViewReceived(final View tempView) {

                // Once started is true, a late view is dropped, and so are null views and views
                // with no listener to receive them.
                if(started){
                    return;
                }
                if (tempView == null) {
                    return;
                }
                if (adListener == null) {
                    return;
                }
                // notifyFinished runs before the view is handed over, and only for a non-null view
                // with a listener present.
                notifyFinished();
                adListener.onViewReady(tempView);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {

            }

            @Override
            public void onAdLoadFailed(AdError2 error) {

                // ready is set to true even when reportError finds no listener to tell.
                ready = true;

                reportError(error);
            }

            @Override
            public void onAdClick(String url) {
                if (adListener == null) {
                    return;
                }
                adListener.onAdClick(url);
            }
        });
        // Zero sizes fall back to defaults, so a manager width and height of 0 load a 640 by 100
        // banner. The int cast in initFromContext has already dropped any fraction.
        if(width == 0){
            width = 640;
        }
        if(height == 0){
            height = 100;
        }
        bannerView.load(width, height);
    }

    protected void reportError(AdError2 error) {
        if (adListener == null) {
            return;
        }
        adListener.onError(error);
    }

    @Override
    public void pause() {
        super.pause();
        // The instanceof test also rules out null, so pausing twice, or before load, leaves the
        // view untouched.
        if (bannerView instanceof BannerView) {
            bannerView.destroy();
            bannerView = null;
        }

    }


}
