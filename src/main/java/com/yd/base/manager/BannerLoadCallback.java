/*
 * Handles the banner config response. It records the trace id, then renders the direct ad infos
 * with a new AdViewLoader, or loads a selected ration, or falls back to loadAd with the "_banner"
 * suffix. A failed request marks adShown and reports through the manager's wrapped listener.
 */
package com.yd.base.manager;

import com.yd.common.ad.AdViewLoader;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;

class BannerLoadCallback implements AdConfigCallback {

    final BannerLoadTask loadTask;

    BannerLoadCallback(BannerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    private void loadBannerRation(Ration ration) {
        loadTask.manager.loadRationBySuffix(ration, "_banner");
    }

    @Override
    public void onSuccess(AdResponse adResponse) {
        // A null response does nothing, so adShown stays false and the timeout reports.
        if (adResponse != null) {
            loadTask.manager.traceId = adResponse.uuid;
            // Direct ads take priority; one view is requested at the banner size cut to int
            // pixels.
            if (adResponse.adInfos != null && adResponse.adInfos.size() > 0) {
                loadTask.manager.renderer = new AdViewLoader();
                loadTask.manager.renderer.load(loadTask.contextRef, loadTask.placeId, adResponse.adInfos, 1, (int) loadTask.manager.bannerWidth, (int) loadTask.manager.bannerHeight, new BannerViewCallback(this));
            } else {
                if (adResponse.rations != null && adResponse.rations.size() > 0) {
                    Ration ration = loadTask.manager.selectRation(adResponse.rations);
                    loadBannerRation(ration);
                } else {
                    loadTask.manager.loadAd("_banner");
                }
            }
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        // Marks a result as delivered so the timeout does not send a second error.
        loadTask.manager.adShown = true;
        if (loadTask.manager.listener == null) return;
        loadTask.manager.listener.onError(new AdError2(errorMessage));
    }
}
