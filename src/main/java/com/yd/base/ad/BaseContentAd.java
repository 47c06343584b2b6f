/*
 * Adapter base for content ads driven by a VideoContentAdManager: initFromContext copies the
 * manager's place id, shown flag and request count into the adapter and looks up the
 * FragmentAdListener stored under the place id. onContentEnd later marks the adapter ready and
 * reports completion.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;

import com.yd.base.listener.FragmentAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.VideoContentAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;

import java.lang.ref.WeakReference;

public abstract class BaseContentAd extends AdAdapter {
    protected AdPlace adPlace;
    protected FragmentAdListener contentListener;
    protected int videoCount = -1;

    protected abstract void onAdError(AdError2 error);

    @Override
    protected void initFromContext(Context context, BaseAdManager baseAdManager, Ration ration) {
        super.initFromContext(context, baseAdManager, ration);
        // The context is cast to Activity, so any non-Activity context throws ClassCastException
        // here.
        this.activityRef = new WeakReference<>((Activity) context);
        this.placeId = ((VideoContentAdManager) this.adManagerRef.get()).placeId;
        this.ration = ration;
        this.ready = ((VideoContentAdManager) this.adManagerRef.get()).adShown;
        this.contentListener = (FragmentAdListener) baseAdManager.getAd(this.placeId, "_video_content");
        // adPlace stays null when the ration has no places; only the first place is ever used.
        if (this.ration.adplaces != null && !this.ration.adplaces.isEmpty()) {
            this.adPlace = this.ration.adplaces.get(0);
        }
        this.videoCount = ((VideoContentAdManager) this.adManagerRef.get()).getAdRequest().getCount();
    }

    protected void onContentEnd() {
        this.ready = true;
        // Without a listener the adapter is still marked ready, but notifyFinished is skipped.
        if (this.contentListener != null) {
            notifyFinished();
        }
    }
}
