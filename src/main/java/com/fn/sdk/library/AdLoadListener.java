package com.fn.sdk.library;

/**
 * Events of an interstitial channel ad.
 */
public interface AdLoadListener {
    void onRequest(AdRequest adData);

    void onAdShow(AdRequest adData);

    void onAdClicked(AdRequest adData);

    void onAdClosed(AdRequest adData);
}
