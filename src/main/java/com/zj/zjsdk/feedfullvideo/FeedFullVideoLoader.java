/*
 * Requests unified native ads through a NativeUnifiedAD instance and hands them to the caller as
 * feed full-screen video ads. loadAd sets a loading flag and starts the request. The SDK then
 * calls back onADLoaded or onNoAD on this object, and both clear the flag. On success each
 * returned data item is wrapped in a NativeFeedFullVideoAd that gets the loader's viewSize, and
 * the whole list goes to the listener in one call. An empty result or an SDK error reaches the
 * listener as a ZjAdError.
 */
package com.zj.zjsdk.feedfullvideo;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.platform.gdt.AdConfig;
import com.zj.zjsdk.core.base.BaseAdLoader;

import java.util.ArrayList;
import java.util.List;

public final class FeedFullVideoLoader extends BaseAdLoader implements NativeADUnifiedListener {

    protected NativeUnifiedAD unifiedAD;
    private boolean loading = false;

    private FeedFullVideoLoader(Activity activity, String posId, ZjExpressFeedFullVideoListener listener) {
        this(activity, posId, listener, (byte) 0);
        initAd();
    }

    private FeedFullVideoLoader(Activity activity, String posId, ZjExpressFeedFullVideoListener listener, byte marker) {
        super(activity, posId, null, listener);
        initAd();
    }

    private void initAd() {
        // The loader itself is passed as the listener, so load results arrive in onADLoaded and
        // onNoAD below.
        this.unifiedAD = new NativeUnifiedAD(this.getActivity(), this.posId, this);
        this.unifiedAD.setMinVideoDuration(AdConfig.minVideoDuration);
        this.unifiedAD.setMaxVideoDuration(AdConfig.maxVideoDuration);
        this.unifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);          // 设置视频播放策略
        this.unifiedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK); // 设置视频内容渲染方式
    }

    @Override
    public void loadAd() {
        loadAd(1);
    }

    @Override
    public void loadAd(int adCount) {
        // A request is ignored while another is pending; if neither callback ever arrives, later
        // calls stay ignored.
        if (loading) return;
        loading = true;
        unifiedAD.loadData(adCount);
    }

    /**
     * 广告数据加载成功回调
     * adList 广告信息的数据结构为您返回一个 NativeUnifiedADData 的 List
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        loading = false;
        // A null or empty list is treated as a failure with error code 99966 rather than as an
        // empty success.
        if (adList != null && adList.size() > 0) {
            List<ZjExpressFeedFullVideoAd> zjExpressAdList = new ArrayList<>();
            for (NativeUnifiedADData ad : adList) {
                NativeFeedFullVideoAd zjExpressAd = new NativeFeedFullVideoAd(ad, this.getActivity());
                zjExpressAd.adSize = this.viewSize;
                zjExpressAdList.add(zjExpressAd);
            }
            if (this.adListener != null) {
                this.adListener.onZjFeedFullVideoLoad(zjExpressAdList);
            }
        } else {
            if (this.adListener != null) {
                this.adListener.onZjAdError(new ZjAdError(99966, "未能加载到广告！"));
            }
        }
    }

    /**
     * 广告加载失败回调
     * adError 错误信息
     */
    @Override
    public void onNoAD(AdError adError) {
        loading = false;
        if (this.adListener != null) {
            this.adListener.onZjAdError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }
}
