// Stand-in for the Fn ad SDK's splash ad (no splash engine is in the tree and the ad servers are not
// rebuilt): loading answers "no ad" on the main thread.
package com.fn.sdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FnSplashAd {
    public void loadAd(Activity activity, ViewGroup container, String codeId, final FnSplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(110, "no ad");
            }
        });
    }
}
