// Stand-in for the ZJ ad SDK's splash ad (the engine is not in the tree and its servers are not
// rebuilt): it needs no permissions and every fetch answers "no ad" on the main thread.
package com.zj.zjsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ZjSplashAd {
    public static final int NO_AD = 5004;
    private final ZjSplashAdListener listener;

    public ZjSplashAd(Activity activity, ZjSplashAdListener listener, String posId, int fetchDelay) {
        this.listener = listener;
    }

    public boolean checkAndRequestPermission() {
        return true;
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onZjAdError(new ZjAdError(NO_AD, "no ad"));
            }
        });
    }
}
