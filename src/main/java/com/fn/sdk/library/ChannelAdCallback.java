/*
 * Callback through which a channel passes the load, cache, reward, click and close events of one
 * request, and redeclares the parent's error and failure signals.
 */
package com.fn.sdk.library;

public interface ChannelAdCallback extends ChannelStateListener {
    void onCached(AdRequest adData);
    void onLoaded(AdRequest adData);
    void onRewardVerify(AdRequest adData);
    void onClick(AdRequest adData);
    void onClose(AdRequest adData);
    @Override
    void onError(int code, String msg);
    @Override
    void onFailed(int code, String msg);
}
