/*
 * Supplies draw-style video ads to the base DrawVideoAdapter under the key "s2s_12". load checks
 * for a callback and an activity reference. It then either renders the adInfos already held by the
 * base class or requests ads with AdRequest, and both paths end in renderVideos, which wraps each
 * ad in a DrawVideoView. Show, click and playback-error events from each view, and request
 * failures, go to drawVideoCallback through onError, which drops them when no callback is set.
 */
package com.yd.s2s;

import android.view.View;

import androidx.annotation.NonNull;

import com.yd.base.ad.AdapterRegistry;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.ad.video.draw.DrawVideoCallback;
import com.yd.s2s.sdk.ad.video.draw.DrawVideoView;
import com.yd.s2s.sdk.error.AdErrorInfo2;
import com.yd.s2s.sdk.request.AdRequest;

import java.util.ArrayList;
import java.util.List;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

public class DrawVideoAdapter extends com.yd.base.ad.DrawVideoAdapter {
    private static int getAdType() {
        return 12;
    }

    public static void register(AdapterRegistry registry) {
        // Unlike the other adapters here, registration does not first check that an SDK view class
        // can be loaded.
        registry.registerAdapter("s2s_" + getAdType(), DrawVideoAdapter.class);
        AdLog.debug("YdSDK-S2S-DrawVideo","load");
    }

    /**
     * Builds one DrawVideoView per entry and delivers them all in a single onViewsReady call.
     * drawVideoCallback is used without a null check, so this relies on load having checked it.
     */
    private void renderVideos(@NonNull List<AdInfoPoJo> dataList){
        // The views are collected first, so the callback receives a single list in the same order
        // as dataList.
        List<View> views = new ArrayList<>();
        for (AdInfoPoJo dataVideo : dataList) {
            DrawVideoView view = new DrawVideoView(this.activityRef.get(), this.placeId, dataVideo, new DrawVideoCallback() {
                @Override
                public void onAdShow() {
                    if (drawVideoCallback != null) {
                        drawVideoCallback.onAdShow();
                    }
                }

                @Override
                public void onAdClick(String url) {
                    if (drawVideoCallback != null) {
                        drawVideoCallback.onAdClick(url);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(AdErrorInfo2 errorInfo) {
                    // Playback errors keep the SDK error code and get a fixed prefix on the
                    // message before reaching onError.
                    DrawVideoAdapter.this.onError(new AdError2(errorInfo.getCode(), "播放错误" + errorInfo.getMessage()));
                }

                @Override
                public void onAdClose() {

                }
            });
            views.add(view);
        }
        this.drawVideoCallback.onViewsReady(views);

    }



    /**
     * 请求广告，成功后渲染视频
     */
    private void requestAds(){
        // placeId becomes the slot ID and appKey the tag ID; the ad type passed to load is 12.
        new AdRequest.AdRequestBuilder(this.activityRef.get())
                .setSlotId(this.placeId)
                .setTagId(this.appKey)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View tempView) {

                    }

                    @Override
                    public void onAdLoadFailed(AdError2 error) {
                        DrawVideoAdapter.this.onError(error);
                    }

                    @Override
                    public void onAdClick(String pageUrl) {

                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {
                        // A null or empty result becomes an error instead of an empty onViewsReady
                        // call.
                        if(adInfos != null && adInfos.size() > 0){
                            renderVideos(adInfos);
                        }else{
                            onError(new AdError2("获取广告数量为0"));
                        }
                    }
                })
                .build()
                .load(getAdType());
    }

    @Override
    protected void onError(AdError2 error) {
        // With no callback, errors are silently dropped, so load's first check reports nothing
        // when drawVideoCallback is null.
        if (this.drawVideoCallback == null) {
            return;
        }
       this.drawVideoCallback.onError(error);
    }


    @Override
    public void load() {
        if (this.drawVideoCallback == null) {
            this.onError(new AdError2("回调监听未初始化"));
            return;
        }
        // Only a missing reference is rejected here; the Activity inside it is read later with
        // get().
        if (this.activityRef == null) {
            onError(new AdError2("未能获取到上下文"));
            return;
        }
        // Preloaded adInfos skip the network request; an empty list is treated the same as an
        // absent one.
        if(adInfos != null && adInfos.size() > 0){
            renderVideos(this.adInfos);
        }else{
            requestAds();
        }
    }

}
