/*
 * Requests unified native ads for the feed full-video slot and hands them to the caller as a list
 * of ad objects. The constructor builds a NativeUnifiedAD with this object as its load callback,
 * the shared minimum and maximum video duration, auto play policy and SDK-rendered video
 * container. loadAd then asks for adCount ads behind a loading flag. onADLoaded wraps each
 * returned ad data in a NativeFullVideoAd and reports the list, while onNoAD turns the SDK error
 * into a ZjAdError through the base loader. onResume resumes each non-null ad the caller passes
 * in.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.core.base.BaseAdLoader;
import com.zj.zjsdk.platform.gdt.AdConfig;
import com.zj.zjsdk.platform.gdt.download.DownloadConfirmConfig;

import java.util.ArrayList;
import java.util.List;

public final class NativeFeedFullVideoAd extends BaseAdLoader implements NativeADUnifiedListener {
    String tag = "test";
    protected int adCount = 1;

    protected ZjNativeAdData nativeAd;
    protected boolean loading;
    protected NativeUnifiedAD nativeUnifiedAd;
    NativeUnifiedADData currentAd;
    View adView;
    public MediaView mediaView;
    public RelativeLayout adInfoContainer;
    public ImageView logoImage;
    public ImageView posterImage;
    public TextView titleText;
    public TextView descText;
    public Button downloadButton;
    public NativeAdContainer adContainer;
    protected static final int MSG_AD_ERROR = 0;
    protected static final int MSG_AD_LOADED = 1;

    public NativeFeedFullVideoAd(Activity activity, String posId, ZjSize expressViewSize, final ZjExpressFeedFullVideoListener adListener) {
        super(activity, posId, expressViewSize, adListener);

        nativeUnifiedAd = new NativeUnifiedAD(this.getActivity(), this.posId, this);

        nativeUnifiedAd.setMinVideoDuration(AdConfig.minVideoDuration);
        nativeUnifiedAd.setMaxVideoDuration(AdConfig.maxVideoDuration);
        nativeUnifiedAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);

        //SDK自动渲染
        nativeUnifiedAd.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
    }


    /**
     * Builds a fresh loader with the same settings as the constructor and replaces the current
     * one.
     */
    private void createNativeUnifiedAd() {
        nativeUnifiedAd = new NativeUnifiedAD(getActivity(), posId, this);
        nativeUnifiedAd.setMinVideoDuration(AdConfig.minVideoDuration);
        nativeUnifiedAd.setMaxVideoDuration(AdConfig.maxVideoDuration);
        nativeUnifiedAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        //SDK自动渲染
        nativeUnifiedAd.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
    }


    /**
     * Calls onDestroy on each ad in the list and skips null entries.
     */
    private static void destroyAds(List<ZjExpressFeedFullVideoAd> ads) {
        for (ZjExpressFeedFullVideoAd ad : ads) {
            if (null != ad) {
                ad.onDestroy();
            }
        }
    }

    private void requestAd() {
        nativeUnifiedAd.loadData(adCount);
    }

    @Override
    public final void loadAd() {
        // Drops a second call while a request is in flight. The flag is cleared only by onADLoaded
        // or onNoAD, so a request that never calls back blocks all later loads.
        if (loading) {
            return;
        }
        // Any previously held nativeAd is destroyed before the new request goes out.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        loading = true;
        nativeUnifiedAd.loadData(adCount);
    }

    @Override
    public final void loadAd(int adCount) {
        // The count is stored even when the following loadAd is dropped by the loading guard. A
        // later parameterless loadAd reuses it: loadAd(3) followed by loadAd() requests 3 ads.
        this.adCount = adCount;

        loadAd();
    }


    @Override
    public final void onADLoaded(List<NativeUnifiedADData> nativeAdDataList) {
        loading = false;
        // A null or empty list only clears the loading flag. Neither a load nor an error is
        // reported to the listener.
        if (nativeAdDataList != null && !nativeAdDataList.isEmpty()) {

            List<ZjExpressFeedFullVideoAd> ads = new ArrayList<>();

            for (int i = 0; i < nativeAdDataList.size(); i++) {
                NativeUnifiedADData currentAd = nativeAdDataList.get(i);
                // The inherited confirm_dialog flag decides whether each ad gets the shared
                // download-confirm listener before it is wrapped.
                if (confirm_dialog)
                    currentAd.setDownloadConfirmListener(DownloadConfirmConfig.downloadConfirmListener);

                ads.add(new NativeFullVideoAd(getActivity(), currentAd));
            }

            // The base loader is told about the load before the listener receives the list.
            super.onZjAdLoaded();
            if (adListener != null) {
                adListener.onZjFeedFullVideoLoad(ads);
            }
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        loading = false;
        super.onZjAdError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Skips null entries. The list is the caller's own and is not kept by this object.
     */
    @Override
    public final void onResume(List<ZjExpressFeedFullVideoAd> ads) {
        for (ZjExpressFeedFullVideoAd ad : ads) {
            if (null != ad) {
                ad.onResume();
            }
        }
    }
}
