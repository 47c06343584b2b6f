/*
 * Relays video playback events from the ad SDK to the owning NativeFullVideoAd. Start, pause,
 * resume, completion and error events go to its video play listener, and the loading event is
 * reported to its interaction listener as the ad being shown. Init, loaded, ready, stop and
 * video-click events are only logged.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;

final class VideoEventListener implements NativeADMediaListener {

    final NativeFullVideoAd owner;
    final NativeUnifiedADData adData;

    VideoEventListener(NativeFullVideoAd owner, NativeUnifiedADData adData) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public final void onVideoClicked() {
        Log.d("test", "onVideoClicked");
    }

    @Override
    public final void onVideoCompleted() {
        Log.d("test", "onVideoCompleted: ");
        if (owner.videoPlayListener != null) {
            owner.videoPlayListener.onVideoCompleted();
        }
    }

    @Override
    public final void onVideoError(AdError e) {
        Log.d("test", "onVideoError: ");
        if (owner.videoPlayListener != null) {
            // The SDK's error code and message are copied into a ZjAdError for the caller.
            owner.videoPlayListener.onVideoError(new ZjAdError(e.getErrorCode(), e.getErrorMsg()));
        }
    }

    @Override
    public final void onVideoInit() {
        Log.d("test", "onVideoInit: ");
    }

    @Override
    public final void onVideoLoaded(int videoDuration) {
        Log.d("test", "onVideoLoaded: ");
    }

    @Override
    public final void onVideoLoading() {
        // The show event fires on loading rather than on start, passing the root view and the ad's
        // pattern type.
        if (owner.interactionListener != null) {
            owner.interactionListener.onAdShow(owner.rootView, adData.getAdPatternType());
        }
        Log.d("test", "onVideoLoading: ");
    }

    @Override
    public final void onVideoPause() {
        Log.d("test", "onVideoPause: ");
        if (owner.videoPlayListener != null) {
            owner.videoPlayListener.onVideoPause();
        }
    }

    @Override
    public final void onVideoReady() {
        Log.d("test", "onVideoReady ");
    }

    @Override
    public final void onVideoResume() {
        Log.d("test", "onVideoResume: ");
        if (owner.videoPlayListener != null) {
            owner.videoPlayListener.onVideoResume();
        }
    }

    @Override
    public final void onVideoStart() {
        Log.d("test", "onVideoStart ");
        // Reveals the info container that was hidden when a video ad was bound. This runs before
        // the listener null check, so it happens even when no play listener is set.
        owner.adInfoContainer.setVisibility(View.VISIBLE);
        if (owner.videoPlayListener != null) {
            owner.videoPlayListener.onVideoStart();
        }
    }

    @Override
    public final void onVideoStop() {
        Log.d("test", "onVideoStop");
    }
}
