// Stand-in for the Fn ad SDK's splash callbacks (no splash engine is in the tree).
package com.fn.sdk.api.splash;

public interface FnSplashAdListener {
    void onLoaded();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
