/*
 * Handles the native config response. It builds items from the direct ads, works out how many are
 * still missing, and fills the rest through a selected ration, via RationAdListener, or a
 * server-to-server request through the wrapper listener. When nothing is missing it delivers the
 * list. It holds both the caller's listener and the wrapper, and RationAdListener reads both.
 */
package com.yd.base.manager;

import com.yd.base.listener.NativeAdListener;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdResponse;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;

import java.util.List;

class NativeLoadCallback implements AdConfigCallback {

    final AdViewNativeManager manager;
    final NativeAdListener listener;
    final NativeAdListener wrapperListener;

    NativeLoadCallback(AdViewNativeManager manager, NativeAdListener listener, NativeAdListener wrapperListener) {
        this.manager = manager;
        this.listener = listener;
        this.wrapperListener = wrapperListener;
    }

    void requestRation(Ration ration) {
        manager.loadRation(ration, new RationAdListener(this));
    }

    @Override
    public void onSuccess(AdResponse adResponse) {
        if (adResponse != null) {
            manager.traceId = adResponse.uuid;
            // A requested count below 1 takes the server's count; for example, 0 becomes
            // adResponse.adCount.
            if (manager.adCount < 1) {
                manager.adCount = adResponse.adCount;
            }
            manager.remainingCount = manager.adCount;
            if (adResponse.adInfos != null && adResponse.adInfos.size() > 0) {
                List<AdInfoPoJo> ads = adResponse.adInfos;
                for (AdInfoPoJo ad : ads) {
                    // indexOf returns the first equal element, so duplicate entries get the same
                    // index.
                    int index = adResponse.adInfos.indexOf(ad);
                    manager.adList.add(manager.buildNativePojo(ad, index, listener));
                }

            }
            // For example, adCount 3 with 2 direct ads gives 1 still missing, and adCount is set
            // to 1 so the next request asks only for that one. If the direct ads are more than
            // asked for, the result is at most 0 and the list is delivered.
            manager.remainingCount = manager.remainingCount - manager.adList.size();
            if (manager.remainingCount > 0) {
                manager.adCount = manager.remainingCount;
                if (adResponse.rations != null && adResponse.rations.size() > 0) {
                    Ration ration = manager.selectRation(adResponse.rations);
                    requestRation(ration);
                } else {
                    manager.requestNativeS2S(wrapperListener);
                }
            } else {
                // A null response skips all of this, so adShown stays false and the timer reports.
                manager.adShown = true;
                if (listener == null) return;
                listener.onAdLoaded(manager.adList);
            }
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        manager.adShown = true;
        if (listener == null) return;
        listener.onError(new AdError2(errorMessage));
    }

}
