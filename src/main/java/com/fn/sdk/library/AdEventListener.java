package com.fn.sdk.library;

/**
 * Every event of an ad across its channels, each with the request involved.
 */
public interface AdEventListener extends ChannelStateListener {
    void onRequest(AdRequest adData);

    void onLoaded(AdRequest adData);

    void onCached(AdRequest adData);

    void onShow(AdRequest adData);

    void onExpose(AdRequest adData);

    void onReward(AdRequest adData);

    void onClick(AdRequest adData);

    void onComplete(AdRequest adData);

    void onClose(AdRequest adData);
}
