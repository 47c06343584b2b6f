/*
 * Relays the ad SDK's non-video events for one bound ad to the owning NativeFullVideoAd. Clicks
 * reach its interaction listener with the media view and the ad's pattern type, SDK errors become
 * a render failure on its root view, and status changes refresh its download button label. Each
 * callback reads the owner's listener when the event arrives, so a listener set after binding
 * still receives events.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.util.Log;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;

final class AdEventListener implements NativeADEventListener {

    final NativeFullVideoAd owner;
    final NativeUnifiedADData adData;

    AdEventListener(NativeFullVideoAd owner, NativeUnifiedADData adData) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public final void onADClicked() {
        Log.d("test", "onADClicked: " + adData.getTitle());
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdClicked(owner.mediaView, adData.getAdPatternType());
        }
    }

    @Override
    public final void onADError(AdError error) {
        Log.d("test", "onADError error code :"
                + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
        if (owner.interactionListener != null) {
            owner.interactionListener.onRenderFail(owner.rootView, new ZjAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public final void onADExposed() {
        Log.d("test", "onADExposed: " + adData.getTitle());
    }

    @Override
    public final void onADStatusChanged() {
        NativeFullVideoAd.updateButtonText(owner.downloadButton, adData);
    }
}
