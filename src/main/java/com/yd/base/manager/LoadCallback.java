/*
 * Handles the splash config response that LoadTask requests, storing the response's trace ID
 * first. A response with ad infos is rendered directly by a new AdViewLoader with a
 * RenderCallback. Otherwise a weighted channel pick is loaded as a screen ad, and with no channels
 * a self-served screen ad is requested.
 */
package com.yd.base.manager;

import com.yd.common.ad.AdViewLoader;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;

import java.util.List;

class LoadCallback implements AdConfigCallback {
    final LoadTask task;

    LoadCallback(LoadTask loadTask) {
        task = loadTask;
    }

    @Override
    public void onSuccess(AdResponse adResponse) {
        // A null response returns silently: no listener is told, and only the timeout set in
        // ScreenAdManager.load can report it.
        if (adResponse == null) {
            return;
        }
        task.manager.traceId = adResponse.uuid;

        List<AdInfoPoJo> adInfoPojos = adResponse.adInfos;
        if (adInfoPojos != null && adInfoPojos.size() > 0) {
            task.manager.adRenderer = new AdViewLoader();
            task.manager.adRenderer.load(task.contextRef, task.placeId, adResponse.adInfos, 99, 0, 0, new RenderCallback(this));
        } else {
            List<Ration> rationList = adResponse.rations;
            if (rationList != null && rationList.size() > 0) {
                Ration ration = task.manager.selectRation(adResponse.rations);
                loadScreenAd(ration);
            } else {
                task.manager.loadAd("_screen");
            }
        }
    }

    @Override
    public void onFailed(String error) {
        if (task.manager.screenListener == null) {
            return;
        }
        task.manager.screenListener.onError(new AdError2(error));
    }

    private void loadScreenAd(Ration ration) {
        // Rewrites typeKey to the channel name plus _99; for example, the s2s fallback becomes
        // s2s_99, the same key requestS2S uses for _screen.
        ration.typeKey = ration.name + "_99";
        task.manager.loadRationBySuffix(ration, "_screen");
    }
}
