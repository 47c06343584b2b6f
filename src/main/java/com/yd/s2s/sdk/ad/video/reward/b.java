/*
 * load sends an S2S request. When ads arrive, it stores them with the callback in the shared
 * RewardVideoManager and asks the manager to prepare, which reports ready or error. Failures and
 * clicks are passed straight to the callback. destroy drops the callback and empties the manager.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.content.Context;
import android.view.View;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.error.AdErrorInfo2;
import com.yd.s2s.sdk.request.AdRequest;

import java.util.List;

import core.sdk.base.error.AdError2;

/**
 * Loader of an S2S reward video (request type 5): the ads go to RewardVideoManager, which tells
 * the callback when one can be played.
 */
public class b {
    private final Context context;
    private final String placeId;
    private final String appKey;
    /**
     * Not final so that destroy can null it, which silences any answer that arrives afterwards.
     */
    private RewardVideoCallback callback;

    public b(Context context, String placeId, String appKey, RewardVideoCallback callback) {
        this.context = context;
        this.placeId = placeId;
        this.appKey = appKey;
        this.callback = callback;
    }

    public void load() {
        new AdRequest.AdRequestBuilder(context)
                .setSlotId(placeId)
                .setTagId(appKey)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View view) {
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
                        // The manager is a singleton, so this replaces ads and callbacks stored by
                        // any earlier load.
                        if (callback != null) RewardVideoManager.getInstance().setAds(adInfos, callback).prepare(placeId);
                    }

                    @Override
                    public void onAdLoadFailed(AdError2 error) {
                        // The request error's code and message are copied into the reward video
                        // error type.
                        if (callback != null) callback.onError(new AdErrorInfo2(error.getCode(), error.getMessage()));
                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                        if (callback != null) callback.onAdClick(clickUrl);
                    }
                })
                .build()
                .load(5);
    }

    /**
     * Clears the shared manager too, so a video activity started after this finds no ad and
     * finishes.
     */
    public void destroy() {
        callback = null;
        RewardVideoManager.getInstance().clear();
    }
}
