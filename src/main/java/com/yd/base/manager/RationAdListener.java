/*
 * Receives the result of a ration load for native ads. A success appends what came back,
 * recomputes how many are missing and asks for the rest by server-to-server request through the
 * wrapper. A failure tries the rollover ration, or else falls back to server-to-server. The
 * caller's listener gets the full list once nothing is missing.
 */
package com.yd.base.manager;

import com.yd.base.listener.NativeAdListener;
import com.yd.common.pojo.Ration;
import com.yd.common.pojo.YdNativePojo;

import core.sdk.base.error.AdError2;

import java.util.List;

class RationAdListener implements NativeAdListener {

    final NativeLoadCallback callback;

    RationAdListener(NativeLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (callback.listener == null) return;
        callback.listener.onAdFailed(code, message);
    }

    @Override
    public void onError(AdError2 error) {

        // Does not set adShown, so the timer can still fire while rollover rations are retried;
        // retries go on while getRollOverRation returns one.
        Ration rollover = callback.manager.getRollOverRation();
        if (rollover != null) {
            callback.requestRation(rollover);
        } else {
            // Resets adCount to the missing number so the server-to-server request asks only for
            // those.
            callback.manager.adCount = callback.manager.remainingCount;
            callback.manager.requestNativeS2S(callback.wrapperListener);
        }
    }

    @Override
    public void onAdLoaded(List<YdNativePojo> nativePojos) {
        callback.manager.adShown = true;
        if (nativePojos != null && nativePojos.size() > 0)
            callback.manager.adList.addAll(nativePojos);
        // A null list counts as 0; for example, 2 missing and 1 received leaves 1, which is
        // requested by server-to-server.
        callback.manager.remainingCount = callback.manager.remainingCount - (nativePojos == null ? 0 : nativePojos.size());
        if (callback.manager.remainingCount > 0) {
            callback.manager.adCount = callback.manager.remainingCount;
            callback.manager.requestNativeS2S(callback.wrapperListener);
        } else {
            if (callback.listener == null) return;
            callback.listener.onAdLoaded(callback.manager.adList);
        }
    }
}
