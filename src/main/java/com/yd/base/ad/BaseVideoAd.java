/*
 * Adapter base for video ads tied to a VideoAdManager. initFromContext copies the manager's
 * placeId, traceId, adCount, autoPlay and adShown values into adapter fields and fetches the
 * VideoAdListener stored under the place id. prepareAdPlace checks that the listener, context and
 * ration are set and picks the first ad place, while markShown and finishVideo record the end
 * state. The adShown flag is shared: markShown sets it on the manager, and the next
 * initFromContext reads it back into ready.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;

import com.yd.base.listener.VideoAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.VideoAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

import java.lang.ref.WeakReference;

public abstract class BaseVideoAd extends AdAdapter {
    protected int adMode;
    protected AdPlace adPlace;
    protected boolean completed;
    protected boolean skipEnabled;
    protected VideoAdListener videoListener;

    protected abstract void onAdError(AdError2 error);

    @Override
    protected void initFromContext(Context context, BaseAdManager baseAdManager, Ration ration) {
        super.initFromContext(context, baseAdManager, ration);
        // A non-Activity context throws ClassCastException at this cast.
        this.activityRef = new WeakReference<>((Activity) context);
        this.ration = ration;
        this.placeId = ((VideoAdManager) this.adManagerRef.get()).placeId;
        this.appKey = ((VideoAdManager) this.adManagerRef.get()).traceId;
        this.adMode = ((VideoAdManager) this.adManagerRef.get()).adCount;
        this.skipEnabled = ((VideoAdManager) this.adManagerRef.get()).autoPlay;
        this.ready = ((VideoAdManager) this.adManagerRef.get()).adShown;
        this.videoListener = (VideoAdListener) baseAdManager.getAd(this.placeId, "_video");
    }

    protected void notifyAdClick(String clickUrl) {
        if (this.videoListener != null) {
            this.videoListener.onAdClick(clickUrl);
        }
    }

    /**
     * Returns true only when the listener, the activity reference and a non-empty ration place
     * list are all present. A missing listener can only be logged, a missing context reaches the
     * listener's onError, and a missing or empty ration fails with no callback at all.
     */
    protected boolean prepareAdPlace() {
        if (this.videoListener == null) {
            AdLog.error("回调监听未初始化");
            return false;
        } else if (this.activityRef == null) {
            this.videoListener.onError(new AdError2("未能获取到上下文"));
            return false;
        } else {
            if (this.ration == null || this.ration.adplaces == null) {
                return false;
            }
            if (this.ration.adplaces.size() == 0) {
                return false;
            }
            this.adPlace = this.ration.adplaces.get(0);
            return true;
        }
    }

    public boolean isCompleted() {
        return this.completed;
    }

    protected void markShown() {
        // The manager is held weakly; if it has been collected, the flag is simply not set.
        if (this.adManagerRef.get() != null) {
            ((VideoAdManager) this.adManagerRef.get()).adShown = true;
        }
    }

    protected void finishVideo() {
        this.completed = true;
        // completed is set before the listener check, so isCompleted reports true even when there
        // is no listener.
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
            notifyFinished();
        }
    }

    public void onFinish() {
    }
}
