// Stand-in for the ZJ ad SDK's splash ad callbacks (the engine is not in the tree).
package com.zj.zjsdk.ad;

public interface ZjSplashAdListener {
    void onZjAdLoaded();

    void onZjAdShow();

    void onZjAdClicked();

    void onZjAdTickOver();

    void onZjAdDismissed();

    void onZjAdLoadTimeOut();

    void onZjAdError(ZjAdError error);
}
