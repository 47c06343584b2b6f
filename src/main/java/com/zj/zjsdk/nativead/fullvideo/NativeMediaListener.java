/*
 * Receives video playback callbacks for the ad that NativeFullScreenAd binds into its media view.
 * Most callbacks only log under the owner's tag. Two of them act: onVideoLoading reports the ad as
 * shown to the owner's listener when one is set, and onVideoStart reveals the info container that
 * showAd hid for video ads.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;

final class NativeMediaListener implements NativeADMediaListener {
    final NativeFullScreenAd owner;

    NativeMediaListener(final NativeFullScreenAd owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoClicked() {
        Log.d(owner.tag, "onVideoClicked");
    }

    @Override
    public final void onVideoCompleted() {
        Log.d(owner.tag, "onVideoCompleted: ");
    }

    @Override
    public final void onVideoError(AdError error) {
        Log.d(owner.tag, "onVideoError: ");
    }

    @Override
    public final void onVideoInit() {
        Log.d(owner.tag, "onVideoInit: ");
    }

    @Override
    public final void onVideoLoaded(int videoDuration) {
        Log.d(owner.tag, "onVideoLoaded: ");
    }

    @Override
    public final void onVideoLoading() {
        // Reports a show each time the SDK signals loading, not once per ad, so repeated loading
        // calls report repeated shows.
        if (owner.adListener != null) {
            owner.adListener.onAdShow();
        }
        Log.d(owner.tag, "onVideoLoading: ");
    }

    @Override
    public final void onVideoPause() {
        Log.d(owner.tag, "onVideoPause: ");
    }

    @Override
    public final void onVideoReady() {
        Log.d(owner.tag, "onVideoReady ");
    }

    @Override
    public final void onVideoResume() {
        Log.d(owner.tag, "onVideoResume: ");
    }

    @Override
    public final void onVideoStart() {
        Log.d(owner.tag, "onVideoStart ");
        // Undoes the GONE set in showAd for video ads. The overlay stays hidden until playback
        // actually starts.
        owner.adInfoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onVideoStop() {
        Log.d(owner.tag, "onVideoStop");
    }
}
