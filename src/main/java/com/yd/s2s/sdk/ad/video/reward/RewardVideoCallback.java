package com.yd.s2s.sdk.ad.video.reward;

import com.yd.s2s.sdk.error.AdErrorInfo2;

/**
 * Events of an S2S reward video: ready to play, clicked, played through, closed, failed.
 */
public interface RewardVideoCallback {
    void onAdLoaded();

    void onAdClick(String url);

    void onComplete();

    void onClose();

    void onError(AdErrorInfo2 error);
}
