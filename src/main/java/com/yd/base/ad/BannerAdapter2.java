/*
 * Base class for banner adapters. At creation it copies place id, trace id, size and shown state
 * from a BannerAdManager and looks up the banner listener from the manager. Subtypes call
 * checkAdPlace before loading, then attachView when a view is ready and reportClick on clicks.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.listener.ExpressListener;
import com.yd.base.manager.BannerAdManager;
import com.yd.base.manager.BaseAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类BannerAdapter2.java的实现描述：横幅广告
 **/
public abstract class BannerAdapter2 extends AdAdapter {

    protected float width;
    protected float height;

    protected ExpressListener bannerCallback;
    protected AdPlace adPlace;

    @Override
    protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {

        super.initFromContext(context, manager, ration);

        // The context must be an Activity and the manager a BannerAdManager. Otherwise the cast
        // throws, and AdAdapter's factory swallows the exception.
        this.activityRef = new WeakReference((Activity) context);
        this.ration = ration;
        this.placeId = ((BannerAdManager) adManagerRef.get()).placeId;
        this.appKey = ((BannerAdManager) adManagerRef.get()).traceId;
        this.width = ((BannerAdManager) adManagerRef.get()).bannerWidth;
        this.height = ((BannerAdManager) adManagerRef.get()).bannerHeight;
        this.ready = ((BannerAdManager) adManagerRef.get()).adShown;

        // Must come after the placeId assignment, because the listener is looked up by place id
        // with the _banner suffix.
        this.bannerCallback = (ExpressListener) manager.getAd(placeId, "_banner");
    }

    /**
     * Passes the view to the listener before notifyFinished, so ready and the rollover reset
     * happen only when a listener exists.
     */
    protected void attachView(View view) {
        if (bannerCallback == null) {
            // 已消耗
            return;
        }

        bannerCallback.onViewReady(view);
        notifyFinished();
    }

    protected abstract void onError(AdError2 error);

    protected void reportClick(String traceId) {
        if (bannerCallback == null) {
            // 已消耗
            return;
        }

        bannerCallback.onAdClick(traceId);
    }

    /**
     * Returns false with no notice when the ration or its place list is null or empty. Only a
     * missing Activity reference is reported to the listener. On success the first place in the
     * list is kept.
     */
    protected boolean checkAdPlace() {
        // 判断回调监听是否初始化
        if (bannerCallback == null) {
            AdLog.warn("回调监听未初始化");
            return false;
        }
        // 上下文为空
        if (activityRef == null) {
            bannerCallback.onError(new AdError2("未能获取到上下文"));
            return false;
        }
        if (ration == null || ration.adplaces == null) {
            return false;
        }
        // 广告位数据
        if (ration.adplaces.size() == 0) {
            return false;
        }
        adPlace = ration.adplaces.get(0);
        return true;
    }
}
