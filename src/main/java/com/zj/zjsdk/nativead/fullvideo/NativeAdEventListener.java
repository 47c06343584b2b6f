/*
 * Relays one ad data object's event callbacks to the owning full-screen ad. Click, error and
 * exposure are logged under the owner's tag and forwarded to the owner's listener when one is set,
 * with the SDK error converted to a ZjAdError. A status change re-labels the owner's download
 * button from the ad's current app state.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.util.Log;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;

final class NativeAdEventListener implements NativeADEventListener {
    final NativeFullScreenAd owner;
    final NativeUnifiedADData data;

    NativeAdEventListener(final NativeFullScreenAd owner, final NativeUnifiedADData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onADClicked() {
        Log.d(owner.tag, "onADClicked: " + data.getTitle());

        if (owner.adListener != null) {
            owner.adListener.onADClicked();
        }
    }

    @Override
    public final void onADError(final AdError error) {
        Log.d(owner.tag, "onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
        if (owner.adListener != null) {
            owner.adListener.onZjAdError(new ZjAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    @Override
    public final void onADExposed() {
        Log.d(owner.tag, "onADExposed: " + data.getTitle());

        if (owner.adListener != null) {
            owner.adListener.onADExposed();
        }
    }

    @Override
    public final void onADStatusChanged() {
          // Reads owner.downloadButton at call time, so the owner's layout must already be
          // inflated when a status change arrives; NativeFullScreenAd does that in its
          // constructor.
          NativeFullScreenAd.updateDownloadButton(owner.downloadButton, data);
    }
}
