// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, served on no registry here; ads need a device and
// the ad servers): loads ads for a scene.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }
}
