// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): an express ad that loads nothing and
// tells its listener onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {

    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}
