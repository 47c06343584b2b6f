/*
 * Events a draw video view reports to its host: show, completion, click, error and close.
 */
package com.yd.s2s.sdk.ad.video.draw;

import com.yd.s2s.sdk.error.AdErrorInfo2;

public interface DrawVideoCallback {

    void onAdShow();
    void onComplete();

    void onAdClick(String landUrl);

    void onError(AdErrorInfo2 errorInfo);

    void onAdClose();
}
