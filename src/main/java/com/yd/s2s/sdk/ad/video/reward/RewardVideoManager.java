package com.yd.s2s.sdk.ad.video.reward;

import android.text.TextUtils;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.error.AdErrorInfo2;

import java.util.List;

/**
 * Holds the reward video ads of the current request and its callback until S2SRewardVideoActivity
 * plays them.
 */
public class RewardVideoManager {
    private static final RewardVideoManager INSTANCE = new RewardVideoManager();
    private List<AdInfoPoJo> ads;
    private RewardVideoCallback callback;
    private String placeId;

    public static RewardVideoManager getInstance() {
        return INSTANCE;
    }

    public RewardVideoManager setAds(List<AdInfoPoJo> ads, RewardVideoCallback callback) {
        this.ads = ads;
        this.callback = callback;
        return this;
    }

    /** Tells the callback the ad can be played, or fails when no ad has a video. */
    public void prepare(String placeId) {
        this.placeId = placeId;
        if (callback == null) return;
        if (getAd() == null) {
            callback.onError(new AdErrorInfo2(0, "无视频广告"));
        } else {
            callback.onAdLoaded();
        }
    }

    /** The first ad that has a video, or null. */
    public AdInfoPoJo getAd() {
        if (ads == null) return null;
        for (AdInfoPoJo ad : ads) {
            if (ad != null && !TextUtils.isEmpty(ad.video_url)) return ad;
        }
        return null;
    }

    public RewardVideoCallback getCallback() {
        return callback;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void clear() {
        ads = null;
        callback = null;
        placeId = null;
    }
}
