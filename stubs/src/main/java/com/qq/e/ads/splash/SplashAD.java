// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): a splash ad that loads nothing and
// tells its listener onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        noAd();
    }

    public void fetchAndShowIn(ViewGroup container) {
        noAd();
    }

    private void noAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    public Map<String, Object> getExt() {
        return null;
    }

    public String getECPMLevel() {
        return null;
    }

    public Bitmap getZoomOutBitmap() {
        return null;
    }
}
