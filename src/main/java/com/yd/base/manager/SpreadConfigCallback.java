/*
 * Handles the config response for a splash placement and picks how the ad is obtained. It first
 * copies the tip URL and trace id onto the owning SplashAdView. It then renders server-supplied ad
 * infos through AdViewLoader, which reports to SpreadViewCallback. Without ad infos, it loads a
 * selected ration, or the default _spread load when no rations are present. A failed request goes
 * to the owner's wrapped listener.
 */
package com.yd.base.manager;

import com.yd.common.ad.AdViewLoader;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;
import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

import java.util.List;

class SpreadConfigCallback implements AdConfigCallback {

    final SpreadConfigTask task;

    SpreadConfigCallback(SpreadConfigTask task) {
        this.task = task;
    }

    private void requestRation(Ration ration) {
        task.owner.loadRationBySuffix(ration, "_spread");
    }

    @Override
    public void onSuccess(AdResponse response) {
        // With a null response nothing is reported, and the owner's countdown ends the splash with
        // its timeout error.
        if (response == null) {
            return;
        }
        task.owner.clickUrl = response.getTipUrl();
        task.owner.traceId = response.uuid;
        List<AdInfoPoJo> adInfoPoJos = response.adInfos;
        // Server-side ad infos take priority over rations. Their result arrives through
        // SpreadViewCallback, which keeps this callback to reach the task and owner.
        if (adInfoPoJos != null && adInfoPoJos.size() > 0) {
            task.owner.renderer = new AdViewLoader();
            task.owner.renderer.load(task.contextRef, task.placeId, response.adInfos, 7, 0, 0, new SpreadViewCallback(this));
            return;
        }

        List<Ration> rationList = response.rations;
        if (rationList == null || rationList.size() <= 0) {
            task.owner.loadAd("_spread");
        } else {
            requestRation(task.owner.selectRation(response.rations));
        }
    }

    @Override
    public void onFailed(String error) {
        if (task.owner.adListener == null) {
            return;
        }
        // The wrapper shows the skip button, stops the timers and sends the caller both onError
        // and onAdClose.
        task.owner.adListener.onError(new AdError2(error));
        AdLog.e("YdSDK-Spread","requestConfig, error: " + error);
    }
}
