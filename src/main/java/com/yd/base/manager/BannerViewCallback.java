/*
 * Passes renderer events for a banner to the manager's wrapped listener, reached through the
 * callback chain. A received view marks adShown and is forwarded, a null view is turned into an
 * error, and native ad lists are ignored.
 */
package com.yd.base.manager;

import android.view.View;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;

import core.sdk.base.error.AdError2;

import java.util.List;

class BannerViewCallback implements AdCallback {

    final BannerLoadCallback callback;

    BannerViewCallback(BannerLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdViewReceived(View adView) {
        // Set before the listener null check, so the timer stops reporting even when there is no
        // listener.
        callback.loadTask.manager.adShown = true;
        if (callback.loadTask.manager.listener == null) return;
        if (adView == null) {
            callback.loadTask.manager.listener.onError(new AdError2("view is null"));
        } else {
            callback.loadTask.manager.listener.onViewReady(adView);
        }
    }

    @Override
    public void onAdLoadFailed(AdError2 error) {
        if (callback.loadTask.manager.listener == null) return;
        callback.loadTask.manager.listener.onError(error);
    }

    @Override
    public void onAdClick(String adInfo) {
        if (callback.loadTask.manager.listener == null) return;
        callback.loadTask.manager.listener.onAdClick(adInfo);
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
    }
}
