// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): a reward video that loads nothing and
// tells its listener onError (no ad); nothing is shown, so no reward is given.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAd()));
    }

    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0;
    }

    public int getRewardAdType() {
        return 0;
    }

    public String getECPMLevel() {
        return null;
    }

    public int getVideoDuration() {
        return 0;
    }
}
