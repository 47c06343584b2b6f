package com.fn.sdk.api.reward;

/**
 * Events of a reward video ad, on the main thread.
 */
public interface FnRewardAdListener {
    void onLoaded();

    void onCached();

    void onShow();

    void onExpose();

    void onReward();

    void onClick();

    void onComplete();

    void onClose();

    void onError(int code, String msg);
}
