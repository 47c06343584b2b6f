// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, served on no registry here; ads need a device and
// the ad servers): a loaded interstitial (none is ever loaded
// here).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsInterstitialAd {

    void setAdInteractionListener(AdInteractionListener listener);

    void showInterstitialAd(Activity activity, KsVideoPlayConfig config);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
