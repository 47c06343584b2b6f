/*
 * Full lifecycle callbacks for a video ad: show, start, pause, resume, complete, click and close.
 */
package com.yd.base.listener;

public interface VideoAdListener extends BaseAdListener {
    void onAdClick(String str);

    void onAdClose();

    void onAdShow();

    void onVideoCompleted();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();
}
