/*
 * Contract for one full-screen feed video ad. A caller renders it, alone or into a container, and
 * learns the render outcome, shows and clicks through the interaction listener, while playback
 * start, pause, resume, completion and errors go to a separate play listener. The host forwards
 * its resume and destroy to the ad.
 */
package com.zj.zjsdk.ad.express;

import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * One full-screen feed video ad: rendered into a view, with its show, click and playback events.
 */
public interface ZjExpressFeedFullVideoAd {
    View getExpressAdView();

    void render();

    void render(ViewGroup container);

    void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener);

    void onZjVideoPlayListener(FeedVideoPlayListener listener);

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void onResume();

    void onDestroy();

    interface FeedFullVideoAdInteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, ZjAdError error);

        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);
    }

    interface FeedVideoPlayListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(ZjAdError error);
    }
}
