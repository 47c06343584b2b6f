package com.zj.zjsdk.ad.express;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Events of a full-screen native ad shown in a container.
 */
public interface ZjExpressFullVideoFeedListener {
    void onAdShow();

    void onADExposed();

    void onADClicked();

    void onZjAdError(ZjAdError error);
}
