/*
 * Connects s2s rewarded video to the base BaseVideoAd under the key "s2s_5", with the adapter
 * itself acting as the RewardVideoCallback. load either hands preloaded adInfos to the
 * RewardVideoManager singleton or creates a b instance and loads it. onAdLoaded reports an
 * impression and calls finishVideo, and onFinish tells the video listener the ad is shown and
 * starts S2SRewardVideoActivity. Completion, close, click and error events are relayed to
 * videoListener, and pause releases whichever path load used.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yd.base.ad.AdapterRegistry;
import com.yd.base.ad.BaseVideoAd;
import com.yd.base.request.TrackingReporter;
import com.yd.s2s.sdk.ad.video.reward.RewardVideoCallback;
import com.yd.s2s.sdk.ad.video.reward.RewardVideoManager;
import com.yd.s2s.sdk.ad.video.reward.S2SRewardVideoActivity;
import com.yd.s2s.sdk.ad.video.reward.b;
import com.yd.s2s.sdk.error.AdErrorInfo2;

import core.sdk.base.error.AdError2;

public class RewardVideoAdapter extends BaseVideoAd implements RewardVideoCallback {

    public static void register(final AdapterRegistry registry) {
        try {
            // Registration depends only on whether class b can be loaded.
            Class cs = Class.forName("com.yd.s2s.sdk.ad.video.reward.b");
            if (cs != null) {
                registry.registerAdapter("s2s_" + getAdType(), RewardVideoAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int getAdType() {
        return 5;
    }


    private b rewardAd = null;

    @Override
    public void load() {
        // onAdError drops errors when videoListener is null, so this first error is never
        // delivered.
        if (videoListener == null) {
            onAdError(new AdError2("回调监听未初始化"));
            return;
        }
        Activity activity = this.activityRef.get();
        if (activity == null) {
            onAdError(new AdError2("未能获取到上下文"));
            return;
        }
        // The application context, not the Activity, is passed to b.
        Context mContext = activity.getApplicationContext();
        if (this.adInfos != null && this.adInfos.size() > 0)//说明当前是预加载拿到的数据
        {
            // On the preloaded path, setAds takes this adapter as the callback and prepare is
            // keyed by placeId.
            RewardVideoManager.getInstance().setAds(adInfos, this).prepare(this.placeId);
        } else {
            rewardAd = new b(mContext, placeId, appKey, this);
            rewardAd.load();
        }
    }

    @Override
    public void onComplete() {
        if (null == videoListener) {
            return;
        }
        // A completed video also reports a pause to the listener, in that order.
        videoListener.onVideoCompleted();
        videoListener.onVideoPause();

    }

    @Override
    public void onClose() {
        if (null == videoListener) {
            return;
        }
        videoListener.onAdClose();
    }

    @Override
    public void onFinish() {
        // super.onFinish runs before the null check, so the base handling happens even without a
        // listener.
        super.onFinish();
        if (null == videoListener) {
            return;
        }
        videoListener.onAdShow();
        Activity activity = this.activityRef.get();
        if (activity != null) {
            // The intent carries no extras; a cleared activity reference turns into an error
            // instead.
            Intent intent = new Intent(activity, S2SRewardVideoActivity.class);
            activity.startActivity(intent);
        } else {
            onAdError(new AdError2("未能获取到activity"));
        }

    }


    @Override
    protected void onAdError(AdError2 error) {
        if (videoListener == null) {
            return;
        }
        videoListener.onError(error);
    }

    @Override
    public void pause() {
        super.pause();
        if (rewardAd != null) {
            rewardAd.destroy();
        }

        // The manager singleton is cleared only when adInfos is non-empty, matching the branch
        // load takes.
        if (null != adInfos && adInfos.size() > 0)
            RewardVideoManager.getInstance().clear();

    }

    @Override
    public void onAdLoaded() {

        // Once started is true, a late load is ignored and no impression is reported.
        if(started){
            return;
        }

        // The impression is reported before finishVideo, using placeId, appKey and ration.
        TrackingReporter.getInstance().reportImpression(this.placeId, this.appKey, this.ration);

        finishVideo();
    }
    @Override
    public void onAdClick(String url) {
        notifyAdClick(url);
        TrackingReporter.getInstance().reportClick(placeId, appKey, ration);
    }
    @Override
    public void onError(AdErrorInfo2 error) {
        // The SDK error is converted to AdError2, keeping its code and message.
        onAdError(new AdError2(error.getCode(), error.getMessage()));
    }
}
