/*
 * Plays one ad's video in a full-width frame, with an info panel over it during playback and a
 * finish panel after completion. The constructor inflates the layout and attaches a hidden
 * MediaController. When ad data is given, it also wires the VideoView's prepare, completion, error
 * and tap listeners and fills both panels. Playback is first requested on the first window
 * visibility change, which also fires onAdShow, and detaching stops it. Clicks on the info panel
 * or either panel button tell the DrawVideoCallback, report the click and route it through
 * AdClickRouter.
 */
package com.yd.s2s.sdk.ad.video.draw;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.common.ad.AdClickRouter;
import com.yd.common.ad.AdTracker;
import com.yd.common.util.ImageLoader;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.R;
import com.yd.s2s.sdk.error.AdErrorInfo2;

public class DrawVideoView extends FrameLayout implements View.OnClickListener {

    private AdInfoPoJo adInfo;
    private String placement;
    private Context activity;
    private DrawVideoCallback listener;
    /**
     * Cleared on the first onWindowVisibilityChanged, so the start call and onAdShow there run
     * only once per view instance.
     */
    boolean firstPlay = true;
    private boolean startReported = false;

    /**
     * 视频播放
     */
    private VideoView videoView;
    private RelativeLayout finishLayout;
    private RelativeLayout adInfoLayout;

    public DrawVideoView(Activity context, String placement, AdInfoPoJo adInfo, final DrawVideoCallback drawVideoCallback) {
        super(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        inflate(context, R.layout.view_draw_video, this);
        this.activity = context;
        this.adInfo = adInfo;
        this.placement = placement;
        this.listener = drawVideoCallback;
        videoView = (VideoView) findViewById(R.id.vv_draw_video);
        // The controller is attached but set GONE, so its controls stay hidden; taps on the video
        // are handled by the listener set in setVideoView.
        MediaController mediaController = new MediaController(activity);
        mediaController.setVisibility(GONE);
        videoView.setMediaController(mediaController);

        adInfoLayout = (RelativeLayout) findViewById(R.id.rl_draw_video_adinfo);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_draw_video_finish);

        if (adInfo != null) {
            setVideoView(adInfo);
            setView(adInfo);
        }



    }

    private void setVideoView(AdInfoPoJo adInfo) {
        // An empty video URL leaves the VideoView without a source and without listeners, so no
        // prepare, completion or error events reach the callback or the tracker.
        if (videoView != null && !TextUtils.isEmpty(adInfo.video_url)) {

            videoView.setVideoPath(adInfo.video_url);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {


                    // Starting playback and switching panels are posted to the main looper; the
                    // isPlaying check skips start when playback has already begun.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            if (!videoView.isPlaying()) {
                                videoView.start();
                            }
                            adInfoLayout.setVisibility(View.VISIBLE);
                            finishLayout.setVisibility(View.GONE);
                        }
                    });

                    // Start is reported once, on the first prepare.
                    if (!startReported) {
                        startReported = true;
                        AdTracker.getInstance().reportVideoStart(adInfo, videoView.getDuration());
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    finishLayout.setVisibility(View.VISIBLE);
                    adInfoLayout.setVisibility(View.GONE);

                    if (listener != null) {
                        listener.onComplete();
                    }

                    AdTracker.getInstance().reportVideoEnd(adInfo, videoView.getDuration());
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, final int what, int extra) {

                    if (listener != null) {
                        // The player's what code becomes the error code and the extra code becomes
                        // the message text, e.g. what 1 and extra -1004 give code 1 with message
                        // "-1004".
                        listener.onError(new AdErrorInfo2(what, String.valueOf(extra)));
                    }

                    // Returning false leaves the error unhandled here, so VideoView's own error
                    // handling still runs after the callback.
                    return false;
                }
            });

            /** 点击暂停或者开始播放 */
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps on the video itself never count as ad clicks; those come only from the
                    // panel and buttons wired in setView.
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                }
            });
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }


    @Override
    public void onClick(View view) {
        // Only the info panel and the two buttons register this listener; the finish panel itself
        // has none, so taps on it outside its button do nothing.
        if (view.getId() == R.id.rl_draw_video_adinfo
                || view.getId() == R.id.bt_draw_video_finish
                || view.getId() == R.id.bt_draw_video_adinfo) {
            if (listener != null) {
                // A null or empty click_url is sent as an empty string, and the callback hears of
                // the click before it is reported and routed.
                listener.onAdClick(!TextUtils.isEmpty(adInfo.click_url) ? adInfo.click_url : "");
            }

            AdTracker.getInstance().reportClick(adInfo);
            AdClickRouter.getInstance().handleAdClick(activity, adInfo, placement);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // stopPlayback releases the player; because firstPlay is already false, reattaching does
        // not start playback again through onWindowVisibilityChanged.
        videoView.stopPlayback();
        finishLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Runs on the first visibility change whatever its value, so onAdShow fires once, when the
        // window first reports, even if that value is not VISIBLE.
        if (firstPlay) {
            videoView.start();
            firstPlay = false;
            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Fills the info and finish panels with the same logo, title, description and button text, and
     * makes this view the click handler for both buttons and the info panel; adInfo must be
     * non-null.
     */
    public void setView(AdInfoPoJo adInfo) {

        ImageView adInfoLogo = (ImageView) findViewById(R.id.iv_draw_video_adinfo_logo);
        TextView adInfoTitle = (TextView) findViewById(R.id.tv_draw_video_adinfo_title);
        TextView adInfoDesc = (TextView) findViewById(R.id.tv_draw_video_adinfo_des);
        Button adInfobt = (Button) findViewById(R.id.bt_draw_video_adinfo);

        ImageView finishLogo = (ImageView) findViewById(R.id.iv_draw_video_finish_logo);
        TextView finishTitle = (TextView) findViewById(R.id.tv_draw_video_finish_title);
        TextView finishDesc = (TextView) findViewById(R.id.tv_draw_video_finish_desc);
        Button finishBt = (Button) findViewById(R.id.bt_draw_video_finish);

        // The logo falls back to the main image when logo_icon is empty, and to null when both are
        // empty, which hides both logo views.
        String logo = !TextUtils.isEmpty(adInfo.logo_icon)
                ? adInfo.logo_icon
                : !TextUtils.isEmpty(adInfo.img_url)
                ? adInfo.img_url : null;

        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().load(logo, adInfoLogo);
            adInfoLogo.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().load(logo, finishLogo);
            finishLogo.setVisibility(View.VISIBLE);
        } else {
            adInfoLogo.setVisibility(View.GONE);

            finishLogo.setVisibility(View.GONE);
        }

        adInfoTitle.setText(adInfo.title);
        finishTitle.setText(adInfo.title);

        adInfoDesc.setText(adInfo.description);
        finishDesc.setText(adInfo.description);


        String btn = TextUtils.isEmpty(adInfo.button) ? "查看详情" : adInfo.button;

        adInfobt.setText(btn);
        adInfobt.setOnClickListener(this);

        finishBt.setText(btn);
        finishBt.setOnClickListener(this);


        adInfoLayout.setOnClickListener(this);

    }


}
