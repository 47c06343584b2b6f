/*
 * Builds a full-screen view for one native ad. It inflates a fixed layout, fills in the title and
 * description, and switches between the poster and the media view by pattern type. It binds the ad
 * to the container with the download button as the clickable view, and for video ads it attaches
 * playback options and a media listener. The constructor does all of this binding; callers then
 * set listeners and call render() to report the root view or render(ViewGroup) to place it.
 * AdEventListener and VideoEventListener read the listener fields when SDK callbacks arrive.
 */
package com.zj.zjsdk.nativead.fullvideo;

import android.app.Activity;
import android.graphics.Color;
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
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class NativeFullVideoAd implements ZjExpressFeedFullVideoAd {

    private static final String TAG = "test";
    /**
     * Filled from the inflated layout. The listener classes in this package use mediaView,
     * adInfoContainer and downloadButton directly.
     */
    public MediaView mediaView;
    public RelativeLayout adInfoContainer;
    public ImageView logoView;
    public ImageView posterView;
    public TextView titleView;
    public TextView descView;
    public Button downloadButton;
    public NativeAdContainer adContainer;
    /**
     * Weak references: once the ad data or the activity is collected, getAdData or getActivity
     * returns null and the lifecycle methods do nothing.
     */
    WeakReference<NativeUnifiedADData> adDataRef;
    WeakReference<Activity> activityRef;
    /**
     * Root of the inflated layout; it is the view passed to render callbacks and added to a
     * container by render(ViewGroup).
     */
    View rootView;
    /**
     * Set by the caller after construction. The listener classes check each one for null before
     * forwarding, so events that arrive before it is set are dropped.
     */
    ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener;
    ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener interactionListener;

    NativeFullVideoAd(Activity activity, NativeUnifiedADData adData) {

        adDataRef = new WeakReference<>(adData);
        activityRef = new WeakReference<>(activity);
        // Inflated with no parent, so the view stays detached until render(ViewGroup) adds it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.zj_native_unified_ad_full_screen, null);
        mediaView = rootView.findViewById(R.id.zj_gdt_media_view);
        adInfoContainer = rootView.findViewById(R.id.zj_ad_info_container);
        logoView = rootView.findViewById(R.id.zj_img_logo);
        posterView = rootView.findViewById(R.id.zj_img_poster);
        titleView = rootView.findViewById(R.id.zj_text_title);
        descView = rootView.findViewById(R.id.zj_text_desc);
        downloadButton = rootView.findViewById(R.id.zj_btn_download);
        adContainer = rootView.findViewById(R.id.zj_native_ad_container);


        // If the ad data has already been collected, the views stay inflated but empty and nothing
        // is bound.
        NativeUnifiedADData ad = getAdData();
        if (ad != null) {
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDesc());

            // The download button is the only view passed to the SDK as clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(downloadButton);

            Log.d(TAG, "ad.getAdPatternType() " + ad.getAdPatternType());
            // pattern type 2 is a video ad
            if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                // Video ads hide the poster and the info container, which VideoEventListener shows
                // again when playback starts. Other ads show the poster over a grey info
                // background.
                posterView.setVisibility(View.INVISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                adInfoContainer.setVisibility(View.GONE);
            } else {
                posterView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.INVISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                adInfoContainer.setVisibility(View.VISIBLE);
            }

            // The event listener is attached after the container is bound. Both listeners capture
            // this instance so their callbacks can reach its views and listener fields.
            ad.bindAdToView(getActivity(), adContainer, null, clickableViews);
            ad.setNativeAdEventListener(new AdEventListener(this, ad));

            if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                // Autoplay starts muted, but setVideoMute(false) below turns the sound on right
                // after binding. The detail page also plays with sound.
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                builder.setAutoPlayMuted(true);
                builder.setDetailPageMuted(false);

                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(true);

                builder.setEnableDetailPage(true);
                builder.setEnableUserControl(true);
                VideoOption videoOption = builder.build();
                ad.bindMediaView(mediaView, videoOption, new VideoEventListener(this, ad));
                ad.setVideoMute(false);
            }


            // Called for every pattern type, after which the button label is set from the ad's
            // current app status.
            ad.startVideo();
            updateButtonText(downloadButton, ad);
        }
    }

    private Activity getActivity() {

        if (activityRef != null) {

            return activityRef.get();
        }
        return null;
    }

    /**
     * Chooses the button label from the ad's app status. Non-app ads and unmatched status codes
     * get the same default label, and each listed code gets its own label. Status 4 shows download
     * progress; for example, a getProgress() of 37 gives "37%". AdEventListener also calls this
     * whenever the SDK reports a status change.
     */
    public static void updateButtonText(Button downloadButton, NativeUnifiedADData ad) {
        if (!ad.isAppAd()) {
            downloadButton.setText("浏览");
            return;
        }
        String text = "浏览";
        switch (ad.getAppStatus()) {
            case 0:
                text = "下载";
                break;
            case 1:
                text = "启动";
                break;
            case 2:
                text = "更新";
                break;
            case 4:
                text = ad.getProgress() + "%";
                break;
            case 8:
                text = "安装";
                break;
            case 16:
                text = "下载失败，重新下载";
                break;
        }
        downloadButton.setText(text);
    }

    /**
     * Repeats the constructor's binding steps for the given ad; a null ad leaves the views
     * unchanged.
     */
    private void bindAd(NativeUnifiedADData ad) {
        if (ad != null) {
            titleView.setText(ad.getTitle());
            descView.setText(ad.getDesc());

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(downloadButton);

            Log.d(TAG, "ad.getAdPatternType() " + ad.getAdPatternType());
            if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                posterView.setVisibility(View.INVISIBLE);
                mediaView.setVisibility(View.VISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#00000000"));
                adInfoContainer.setVisibility(View.GONE);
            } else {
                posterView.setVisibility(View.VISIBLE);
                mediaView.setVisibility(View.INVISIBLE);
                adInfoContainer.setBackgroundColor(Color.parseColor("#999999"));
                adInfoContainer.setVisibility(View.VISIBLE);
            }

            ad.bindAdToView(getActivity(), adContainer, null, clickableViews);
            ad.setNativeAdEventListener(new AdEventListener(this, ad));

            if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
                builder.setAutoPlayMuted(true);
                builder.setDetailPageMuted(false);

                builder.setNeedCoverImage(true);
                builder.setNeedProgressBar(true);

                builder.setEnableDetailPage(true);
                builder.setEnableUserControl(true);
                VideoOption videoOption = builder.build();
                ad.bindMediaView(mediaView, videoOption, new VideoEventListener(this, ad));
                ad.setVideoMute(false);
            }


            ad.startVideo();
            updateButtonText(downloadButton, ad);
        }
    }

    private NativeUnifiedADData getAdData() {
        if (adDataRef != null) {
            return adDataRef.get();
        }
        return null;
    }

    /**
     * Attaches the event listener and, for video ads only, the same media options and listener as
     * the constructor. It does not touch the text, the poster or the container binding.
     */
    private void bindVideo(NativeUnifiedADData ad) {
        ad.setNativeAdEventListener(new AdEventListener(this, ad));

        if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(true);
            builder.setDetailPageMuted(false);

            builder.setNeedCoverImage(true);
            builder.setNeedProgressBar(true);

            builder.setEnableDetailPage(true);
            builder.setEnableUserControl(true);
            VideoOption videoOption = builder.build();
            ad.bindMediaView(mediaView, videoOption, new VideoEventListener(this, ad));
            ad.setVideoMute(false);
        }
    }

    /**
     * Re-inflates the layout and replaces the root view and every view reference, so this object
     * no longer refers to any earlier root view.
     */
    private void initViews() {

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.zj_native_unified_ad_full_screen, null);
        mediaView = rootView.findViewById(R.id.zj_gdt_media_view);
        adInfoContainer = rootView.findViewById(R.id.zj_ad_info_container);
        logoView = rootView.findViewById(R.id.zj_img_logo);
        posterView = rootView.findViewById(R.id.zj_img_poster);
        titleView = rootView.findViewById(R.id.zj_text_title);
        descView = rootView.findViewById(R.id.zj_text_desc);
        downloadButton = rootView.findViewById(R.id.zj_btn_download);
        adContainer = rootView.findViewById(R.id.zj_native_ad_container);
    }

    @Override
    public final View getExpressAdView() {
        return null;
    }

    @Override
    public final void setCanInterruptVideoPlay(boolean interrupt) {
    }

    @Override
    public final void onDestroy() {

        if (getAdData() != null) {

            getAdData().destroy();
        }
    }

    @Override
    public final void onResume() {
        if (getAdData() != null) {
            getAdData().resume();
        }
    }

    @Override
    public final void onZjVideoPlayListener(ZjExpressFeedFullVideoAd.FeedVideoPlayListener videoPlayListener) {
        this.videoPlayListener = videoPlayListener;
    }

    @Override
    public final void render() {
        if (interactionListener != null) {

            interactionListener.onRenderSuccess(rootView, 1080.0f, 1920.0f);
        }
    }

    @Override
    public final void render(ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            container.addView(rootView);
        }
    }

    @Override
    public final void setExpressInteractionListener(ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener adInteractionListener) {
        interactionListener = adInteractionListener;
    }
}
