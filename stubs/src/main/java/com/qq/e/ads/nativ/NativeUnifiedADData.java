// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): a loaded native ad (none is ever
// loaded here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption videoOption, NativeADMediaListener listener);

    void setVideoMute(boolean mute);

    void preloadVideo(VideoPreloadListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    boolean isAppAd();

    int getAppStatus();

    int getProgress();

    void startVideo();

    void resume();

    void destroy();

    void setDownloadConfirmListener(DownloadConfirmListener listener);
}
