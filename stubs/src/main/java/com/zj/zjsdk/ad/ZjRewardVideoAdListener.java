// Stand-in for the ZJ ad SDK's reward video callbacks (the engine is not in the tree).
package com.zj.zjsdk.ad;

public interface ZjRewardVideoAdListener {
    void onZjAdLoaded(String token);

    void onZjAdVideoCached();

    void onZjAdTradeId(String tradeId, String extra, boolean flag);

    void onZjAdShow();

    void onZjAdExpose();

    void onZjAdClick();

    void onZjAdVideoComplete();

    void onZjAdClose();

    void onZjAdReward(String token);

    void onZjAdShowError(ZjAdError error);

    void onZjAdError(ZjAdError error);
}
