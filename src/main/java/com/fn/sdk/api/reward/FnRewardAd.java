package com.fn.sdk.api.reward;

import android.app.Activity;

import com.fn.sdk.library.RewardAdManager;

/**
 * A reward video ad of a position; loading hands on to the SDK's RewardAdManager.
 */
public class FnRewardAd {
    private String userId;
    private String extraData;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void loadAd(Activity activity, String posId, FnRewardAdListener listener) {
        RewardAdManager manager = RewardAdManager.getInstance();
        manager.setUserId(userId);
        manager.setExtraData(extraData);
        manager.load(activity, null, posId, listener);
    }
}
