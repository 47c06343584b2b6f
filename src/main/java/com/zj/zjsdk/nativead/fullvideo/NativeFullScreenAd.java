/*
 * Shows a single full-screen unified native ad inside a container supplied by the caller. The
 * constructor inflates the layout into that container, then builds a NativeUnifiedAD with this
 * object as its load callback. loadAd requests adCount ads, and onADLoaded posts one of them to
 * AdHandler. AdHandler calls showAd, which fills the texts, switches between video and poster
 * layouts, binds the ad and its listeners, starts playback and labels the download button. The
 * event and media listener classes read this object's tag, adListener, downloadButton and
 * adInfoContainer directly.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.express.ZjExpressFullVideoFeedListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.core.base.BaseExpressAd;
import com.zj.zjsdk.platform.gdt.AdConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class NativeFullScreenAd extends BaseExpressAd implements NativeADUnifiedListener {
    String tag = "test";
    protected int adCount = 1;

    protected ZjNativeAdData nativeAd;
    protected boolean loading;
    /**
     * The handler is created with the object on the constructing thread. It therefore delivers
     * messages on that thread's looper, which is where showAd touches the views.
     */
    protected AdHandler handler = new AdHandler(this);
    protected NativeUnifiedAD nativeUnifiedAd;
    /**
     * Set by showAd. onResume uses it, so resume does nothing until an ad has been shown.
     */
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
    protected static final int MSG_AD_LOADED = 0;
    protected static final int MSG_AD_ERROR = 1;

    public NativeFullScreenAd(Activity activity, String posId, ZjExpressFullVideoFeedListener adListener, ViewGroup viewContain) {
        super(activity, posId, null, viewContain, adListener);
        // Runs before the loader is built so that every view field exists before any load callback
        // can reach showAd.
        initViews();

        nativeUnifiedAd = new NativeUnifiedAD(this.activity, this.posId, this);

        nativeUnifiedAd.setMinVideoDuration(AdConfig.minVideoDuration);
        nativeUnifiedAd.setMaxVideoDuration(AdConfig.maxVideoDuration);
        nativeUnifiedAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);

        //SDK自动渲染
        nativeUnifiedAd.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
    }

    private void initViews() {
        // Inflated with no parent, so the root's layout params come from the container when it is
        // added below.
        adView = LayoutInflater.from(activity).inflate(R.layout.zj_native_unified_ad_full_screen, null);
        mediaView = adView.findViewById(R.id.zj_gdt_media_view);
        adInfoContainer = adView.findViewById(R.id.zj_ad_info_container);
        logoImage = adView.findViewById(R.id.zj_img_logo);
        posterImage = adView.findViewById(R.id.zj_img_poster);
        titleText = adView.findViewById(R.id.zj_text_title);
        descText = adView.findViewById(R.id.zj_text_desc);
        downloadButton = adView.findViewById(R.id.zj_btn_download);
        adContainer = adView.findViewById(R.id.zj_native_ad_container);
        // Without a container the views are still created and bound, but nothing puts them on
        // screen. With a container, any existing children are replaced.
        if (viewContain != null) {
            viewContain.removeAllViews();
            viewContain.addView(adView);
        }
    }

    /**
     * Maps the ad's app status to a label. Non-app ads and unlisted statuses both read as browse.
     * Status 4 shows the download progress as a percentage, so progress 37 gives "37%".
     */
    public static void updateDownloadButton(Button downloadButton, NativeUnifiedADData ad) {

        if (!ad.isAppAd()) {
            downloadButton.setText("浏览");
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                downloadButton.setText("下载");
                break;
            case 8:
                downloadButton.setText("安装");
                break;
            case 16:
                downloadButton.setText("下载失败，重新下载");
                break;
            case 1:
                downloadButton.setText("启动");
                break;
            case 2:
                downloadButton.setText("更新");
                break;
            case 4:
                downloadButton.setText(ad.getProgress() + "%");
                break;
            default:
                downloadButton.setText("浏览");
                break;
        }
    }

    /**
     * Only the download button is registered as a click view, so taps elsewhere in the container
     * are not passed as clickable views to bindAdToView.
     */
    private void showAd(final NativeUnifiedADData ad) {
        currentAd = ad;
        titleText.setText(ad.getTitle());
        descText.setText(ad.getDesc());
        List<View> clickViews = new ArrayList<View>();
        clickViews.add(downloadButton);

        Log.d(tag, "ad.getAdPatternType() " + ad.getAdPatternType());
        // Video ads hide the poster and the info overlay. NativeMediaListener makes the overlay
        // visible again once playback starts. Image ads show the poster with a grey overlay
        // straight away.
        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            posterImage.setVisibility(View.INVISIBLE);
            mediaView.setVisibility(View.VISIBLE);
            adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
            adInfoContainer.setVisibility(View.GONE);
        } else {
            posterImage.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.INVISIBLE);
            adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
            adInfoContainer.setVisibility(View.VISIBLE);
        }

        // Binding happens before the event listener and media view are attached, and passes null
        // layout params for the SDK's own logo.
        ad.bindAdToView(activity, adContainer, null, clickViews);
        ad.setNativeAdEventListener(new NativeAdEventListener(NativeFullScreenAd.this, ad));

        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);

            VideoOption option = builder.build();
            // Muted autoplay is requested in the options, and then the sound is turned on right
            // after binding.
            ad.bindMediaView(mediaView, option, new NativeMediaListener(NativeFullScreenAd.this));
            ad.setVideoMute(false);
        }
        ad.startVideo();

        // Sets the first label here. Later changes arrive through
        // NativeAdEventListener.onADStatusChanged.
        updateDownloadButton(downloadButton, ad);
    }


    private void createNativeUnifiedAd() {
        nativeUnifiedAd = new NativeUnifiedAD(activity, posId, this);
        nativeUnifiedAd.setMinVideoDuration(AdConfig.minVideoDuration);
        nativeUnifiedAd.setMaxVideoDuration(AdConfig.maxVideoDuration);
        nativeUnifiedAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);
        //SDK自动渲染
        nativeUnifiedAd.setVideoADContainerRender(VideoOption.VideoADContainerRender.SDK);
    }

    /**
     * Repeats the listener and media-view binding from showAd without binding the ad to the
     * container or starting the video.
     */
    private void bindVideoListeners(final NativeUnifiedADData ad) {
        ad.setNativeAdEventListener(new NativeAdEventListener(NativeFullScreenAd.this, ad));

        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);
            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);
            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(false);
            VideoOption option = builder.build();
            ad.bindMediaView(mediaView, option, new NativeMediaListener(NativeFullScreenAd.this));
            ad.setVideoMute(false);
        }

    }


    private void requestAd() {
        nativeUnifiedAd.loadData(adCount);
    }

    @Override
    public final void loadAd() {
        // A repeat call during a pending request is ignored until onADLoaded or onNoAD clears the
        // flag.
        if (loading) {
            return;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        loading = true;
        nativeUnifiedAd.loadData(adCount);
    }

    @Override
    public final void loadAd(int adCount) {
        // Stored even if the load below is dropped, so a later loadAd() reuses it.
        this.adCount = adCount;

        loadAd();
    }


    @Override
    public final void onADLoaded(List<NativeUnifiedADData> nativeAdDataList) {
            loading = false;
            // pick one of the loaded ads at random and show it through the handler
            if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
                // The index lies in [0, size). With three ads, for example, one of indices 0 to 2
                // is shown and the other two are never bound.
                int rand = new Random().nextInt(nativeAdDataList.size());
                Message msg = Message.obtain();
                msg.what = MSG_AD_LOADED;
                msg.obj = nativeAdDataList.get(rand);
                handler.sendMessage(msg);
            }
    }

    @Override
    public final void onNoAD(AdError adError) {
        loading = false;
        // Unlike the load path, the error goes straight to the listener and not through a
        // base-class hook.
        if (adListener != null) {
            adListener.onZjAdError(new ZjAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public final void onResume() {
        // Resumes only the ad that showAd last displayed.
        if (currentAd != null) {
            currentAd.resume();
        }
    }

    /**
     * Holds the ad weakly, so a queued message does not keep it from being collected. If it is
     * gone when the message arrives, the ad is dropped without being shown.
     */
    protected static final class AdHandler extends Handler {
        WeakReference<NativeFullScreenAd> fullScreenAdRef;

        public AdHandler(final NativeFullScreenAd fullScreenAd) {
            fullScreenAdRef = new WeakReference<NativeFullScreenAd>(fullScreenAd);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Messages with any other what value are ignored.
            if (msg.what == MSG_AD_LOADED) {
                final NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;

                NativeFullScreenAd fullScreenAd = fullScreenAdRef.get();
                if (fullScreenAd == null) {
                    return;
                }

                fullScreenAd.showAd(ad);
            }
        }
    }
}
