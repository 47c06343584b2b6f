// Stand-in for the ZJ ad SDK's reward video (the engine is not in the tree and its servers are not
// rebuilt): loading answers "no ad" on the main thread, so there is never a video to show.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ZjRewardVideoAd {
    private final ZjRewardVideoAdListener listener;

    public ZjRewardVideoAd(Activity activity, String posId, ZjRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onZjAdError(new ZjAdError(ZjSplashAd.NO_AD, "no ad"));
            }
        });
    }

    public void showAD() {
        if (listener != null) listener.onZjAdShowError(new ZjAdError(ZjSplashAd.NO_AD, "no ad"));
    }
}
