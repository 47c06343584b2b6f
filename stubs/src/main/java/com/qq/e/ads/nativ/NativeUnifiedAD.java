// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): a native ad loader that loads nothing
// and tells its listener onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void loadData(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }
}
