/*
 * Full-screen view for a single native ad: it inflates a layout, exposes its child views as fields
 * and fills them from a NativeUnifiedADData. Video ads get the media view and a hidden info panel
 * that reappears once playback starts, while other ads show the poster and a grey info panel.
 * bindData sets text, visibility and click targets and then calls setAdListener.
 * NativeFeedFullVideoAd also calls setAdListener directly, after it fills the same fields itself.
 */
package com.zj.zjsdk.feedfullvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流视频视图
 */
public class FeedFullVideoView extends FrameLayout {

    /**
     * Log tag for the playback callbacks.
     */
    private static final String TAG = FeedFullVideoView.class.getSimpleName();

    View contentView;
    /**
     * The ad being shown; assigned in bindData or directly by NativeFeedFullVideoAd.
     */
    NativeUnifiedADData adData;
    public VideoView videoView;
    public CheckBox checkBox;
    public MediaView mediaView;
    public RelativeLayout infoContainer;
    public ImageView logoView;
    public ImageView mediaImage;
    public ImageView posterView;
    public TextView titleView;
    public TextView descView;
    public Button downloadButton;
    public NativeAdContainer adContainer;

    FeedFullVideoView(Context context) {
        super(context);
        // 初始化视图
        contentView = LayoutInflater.from(context).inflate(R.layout.zj_native_unified_ad_full_screen, null);
        mediaView = contentView.findViewById(R.id.zj_gdt_media_view);
        infoContainer = contentView.findViewById(R.id.zj_ad_info_container);
        logoView = contentView.findViewById(R.id.zj_img_logo);
        posterView = contentView.findViewById(R.id.zj_img_poster);
        titleView = contentView.findViewById(R.id.zj_text_title);
        descView = contentView.findViewById(R.id.zj_text_desc);
        downloadButton = contentView.findViewById(R.id.zj_btn_download);
        adContainer = contentView.findViewById(R.id.zj_native_ad_container);
        // The layout was inflated with a null parent, so its root's layout_ attributes are not
        // applied; the tree is attached to this frame here.
        this.addView(contentView);
    }

    /**
     * 绑定数据以及广告展示view
     *
     * @param nativeUnifiedADData NativeUnifiedADData
     */
    private void bindData(NativeUnifiedADData nativeUnifiedADData) {
        // 绑定数据至view
        this.adData = nativeUnifiedADData;
        // Title and description are set for both video and image ads.
        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());

        // These views are passed to bindAdToView as the ad's clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(downloadButton);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        // Video ads hide the poster and button and keep the info panel gone until onVideoStart;
        // image ads show the poster and a visible grey info panel.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            posterView.setVisibility(INVISIBLE);
            downloadButton.setVisibility(INVISIBLE);
            mediaView.setVisibility(VISIBLE);
            // #00000000 is fully transparent in ARGB, so the panel has no visible background once
            // playback shows it.
            infoContainer.setBackgroundColor(Color.parseColor("#00000000"));
            infoContainer.setVisibility(GONE);
        } else {
            posterView.setVisibility(VISIBLE);
            mediaView.setVisibility(INVISIBLE);
            infoContainer.setBackgroundColor(Color.parseColor("#999999"));
            infoContainer.setVisibility(VISIBLE);
        }
        // The SDK gets the container and click targets here; null is passed for the layout
        // parameters argument.
        adData.bindAdToView(getContext(), adContainer, null, clickableViews);
        // Only after bindAdToView are the video options and media view bound.
        setAdListener(adData);
    }

    /**
     * 当广告类型为视频类型时，设置播放相关的监听器
     */
    void setAdListener(NativeUnifiedADData adData) {
        // Non-video ads get no media binding and no playback listener.
        if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            VideoOption.Builder builder = new VideoOption.Builder();
            // Autoplay always, muted at start, user controls off, and a cover image and progress
            // bar shown; tapping the video may open the detail page, which starts with sound.
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);            // 设置视频自动播放策略
            builder.setAutoPlayMuted(true);                                          // 设置视频加载后的初始声音
            builder.setDetailPageMuted(false);                                       // 设置视频详情页初始声音状态
            builder.setNeedCoverImage(true);                                         // 设置是否需要显示视频的封面
            builder.setNeedProgressBar(true);                                        // 设置是否需要显示视频自带的进度条
            builder.setEnableDetailPage(true);                                       // 是否允许点击视频区域进入详情页面
            builder.setEnableUserControl(false);                                     // 设置是否允许用户操控视频
            VideoOption videoOption = builder.build();                               // 创建 VideoOption 配置

            // Every callback only logs except onVideoStart, which also shows the info panel that
            // was hidden during binding.
            adData.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady ");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart ");
                    infoContainer.setVisibility(VISIBLE);
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d(TAG, "onVideoError: ");
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    Log.d(TAG, "onVideoLoaded: ");
                }
            });
            adData.setVideoMute(false);
        }
    }

}
