/*
 * onCreate takes the ad and callback from the shared RewardVideoManager, builds the player and
 * close label in code and starts playback at once. Taps, completion and destroy each report to the
 * tracker or the callback. The manager must already hold ads, via setAds, before this activity
 * starts, or it finishes right away.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.common.ad.AdClickRouter;
import com.yd.common.ad.AdTracker;
import com.yd.common.pojo.AdInfoPoJo;

/**
 * Plays the reward video held by RewardVideoManager full screen. A tap on the video opens the ad;
 * the close label ends it. Completion and close go to the manager's callback.
 */
public class S2SRewardVideoActivity extends Activity {
    private AdInfoPoJo ad;
    private RewardVideoCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation, so ads set into the manager later do not affect this screen.
        ad = RewardVideoManager.getInstance().getAd();
        callback = RewardVideoManager.getInstance().getCallback();
        if (ad == null) {
            // With no ad, the activity finishes at once, and onDestroy then skips onClose because
            // ad is null.
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView close = new TextView(this);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(32, 32, 32, 32);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdTracker.getInstance().reportClick(ad);
                if (callback != null) callback.onAdClick(ad.click_url);
                // Reports the click first, then tells the app, then routes the tap using the place
                // id saved by prepare.
                AdClickRouter.getInstance().handleAdClick(S2SRewardVideoActivity.this, ad, RewardVideoManager.getInstance().getPlaceId());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AdTracker.getInstance().reportVideoEnd(ad, videoView.getDuration());
                // Completion does not close the screen, so onClose still comes later, when the
                // user leaves.
                if (callback != null) callback.onComplete();
            }
        });
        videoView.setVideoURI(Uri.parse(ad.video_url));
        videoView.start();
        // The start is reported right after start is requested, not when playback actually begins.
        AdTracker.getInstance().reportVideoStart(ad, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This fires on any destroy once an ad was shown, whether the close label or the system
        // ended the activity.
        if (callback != null && ad != null) callback.onClose();
        callback = null;
    }
}
