// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, served on no registry here; ads need a device and
// the ad servers): the SDK entry the code reaches by reflection.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = (scene, listener) -> new Handler(Looper.getMainLooper()).post(
            () -> listener.onError(-1, "no ad (ad SDK not available)"));

    /** A load manager that loads no ad and tells the listener onError. */
    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
