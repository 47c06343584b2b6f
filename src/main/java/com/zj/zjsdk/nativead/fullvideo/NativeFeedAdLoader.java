/*
 * Requests native ads through the inherited request path and hands the first ad of a batch to a
 * message handler, which starts a video preload for video-type ads. A loading flag is set in
 * loadAd and cleared by both the loaded and the no-ad callbacks, so a second request cannot start
 * while one is pending.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.platform.gdt.AdConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public final class NativeFeedAdLoader extends BaseNativeAd implements NativeADUnifiedListener {

    private MediaView mediaView;

    private NativeFeedAdLoader(Activity activity, String posId, ZjNativeAdListener adListener) {
        super(activity, posId, adListener);
    }

    private void preloadVideoIfNeeded(NativeUnifiedADData nativeUnifiedADData) {
        // pattern type 2 is a video ad
        if (nativeUnifiedADData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            nativeUnifiedADData.preloadVideo(new VideoPreloadCallback(this));
        }
    }

    @Override
    protected final void configureAd() {
        super.configureAd();
        // Video duration bounds come from the shared AdConfig values, autoplay is on, and the SDK
        // renders the video container itself.
        nativeUnifiedAD.setMinVideoDuration(AdConfig.minVideoDuration);
        nativeUnifiedAD.setMaxVideoDuration(AdConfig.maxVideoDuration);
        nativeUnifiedAD.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        nativeUnifiedAD.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
    }

    @Override
    protected final void requestAd() {
        super.requestAd();
    }

    @Override
    public final void loadAd() {
        // Repeat calls during an outstanding request return at once; the flag resets only when the
        // SDK reports either loaded ads or no ad.
        if (loading) return;
        loading = true;
        super.requestAd();
    }

    @Override
    public final void onADLoaded(List<NativeUnifiedADData> adList) {
        loading = false;
        // A null or empty list leaves nothing to preload. Of a non-empty batch only the first ad
        // is used; for example, when three ads are returned only index 0 is posted.
        if (adList != null && adList.size() > 0) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = adList.get(0);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onNoAD(AdError adError) {
        loading = false;
    }

    static final class AdLoadHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep the loader alive; if the loader has
         * been collected, the message is dropped.
         */
        WeakReference<NativeFeedAdLoader> ownerRef;

        private AdLoadHandler(NativeFeedAdLoader owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        final public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    final NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                    NativeFeedAdLoader owner = ownerRef.get();
                    if (owner != null) {
                        owner.preloadVideoIfNeeded(adData);
                    }
                    break;
                }
            }
        }
    }
}
