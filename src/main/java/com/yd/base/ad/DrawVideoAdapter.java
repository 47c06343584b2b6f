/*
 * Base class for draw-video adapters. At creation it copies place id, container, trace id and
 * several numeric settings from a DrawVideoAdManager, and looks up a feed listener by place id
 * with the _draw_video suffix. Subtypes check their input with checkAdPlace and report clicks
 * through reportClick. They call onPlayEnd when playback completes, which marks the adapter
 * finished in the base class.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.base.listener.FeedAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.DrawVideoAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

public abstract class DrawVideoAdapter extends AdAdapter {

    protected int delay;
    protected float widthRatio;
    protected float heightRatio;
    protected ViewGroup container;

    protected AdPlace adPlace;
    protected FeedAdListener drawVideoCallback;

    @Override
    protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
        super.initFromContext(context, manager, ration);
        // Both casts throw if the context is not an Activity or the manager is of another type;
        // the factory catches that.
        this.activityRef = new WeakReference((Activity) context);
        this.ration = ration;
        this.placeId = ((DrawVideoAdManager) adManagerRef.get()).placeId;
        this.container = ((DrawVideoAdManager) adManagerRef.get()).container;
        this.appKey = ((DrawVideoAdManager) adManagerRef.get()).traceId;
        this.ready = ((DrawVideoAdManager) adManagerRef.get()).adShown;
        // Looked up after placeId is set, since the key depends on it.
        this.drawVideoCallback = (FeedAdListener) manager.getAd(placeId, "_draw_video");
        this.delay = ((DrawVideoAdManager) adManagerRef.get()).adType;
        this.widthRatio = ((DrawVideoAdManager) adManagerRef.get()).density;
        this.heightRatio = ((DrawVideoAdManager) adManagerRef.get()).ratio;
    }

    protected abstract void onError(AdError2 error);

    protected void reportClick(String traceid) {
        if (drawVideoCallback == null) {
            // 已消耗
            return;
        }
        drawVideoCallback.onAdClick(traceid);
    }

    /**
     * A missing listener is only logged as an error, and a missing context is reported to the
     * listener. A null or empty place list makes it return false with no notice. Otherwise the
     * first place is kept in adPlace.
     */
    protected boolean checkAdPlace() {

        // 判断回调监听是否初始化
        if (drawVideoCallback == null) {
            AdLog.error("回调监听未初始化");
            return false;
        }
        // 上下文为空
        if (activityRef == null) {
            drawVideoCallback.onError(new AdError2("未能获取到上下文"));
            return false;
        }
        if (ration == null || ration.adplaces == null) {
            return false;
        }
        // 数据为空
        if (ration.adplaces.size() == 0) {
            return false;
        }
        adPlace = ration.adplaces.get(0);
        return true;
    }

    /**
     * The end of playback counts as success, so this sets ready and resets the manager's rollover.
     */
    protected void onPlayEnd() {
        notifyFinished();
    }

}
