package com.yd.base.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;

import java.util.List;

/**
 * Receives the rendered splash view and ad events from AdViewLoader and forwards them to the
 * owner's wrapped CloseAdListener. Every method returns early while that listener is unset.
 */
class SpreadViewCallback implements AdCallback {

    final SpreadConfigCallback callback;

    SpreadViewCallback(SpreadConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdViewReceived(View view) {
        if (callback.task.owner.adListener == null) {
            return;
        }
        // The container is emptied before the new view goes in. A null view still leaves it empty
        // and still counts as a dismiss, so the overlays are added and adShown is set.
        ViewGroup adContainer = callback.task.owner.adContainer;
        if (adContainer != null) {
            adContainer.removeAllViews();
            if (view != null) {
                // buildAdLayout adds the logo, and the following onAdDismiss adds the tag and
                // disclaimer above it.
                View adTagView = callback.task.owner.buildAdLayout((Context) callback.task.contextRef.get(), view);
                callback.task.owner.adContainer.addView(adTagView);
            }
        }
        callback.task.owner.adListener.onAdDismiss();
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> dataList) {
    }

    @Override
    public void onAdClick(String clickUrl) {
        if (callback.task.owner.adListener == null) {
            return;
        }
        callback.task.owner.adListener.onAdClick(clickUrl);
    }

    @Override
    public void onAdLoadFailed(AdError2 e) {
        if (callback.task.owner.adListener == null) {
            return;
        }
        callback.task.owner.adListener.onError(e);
    }
}
