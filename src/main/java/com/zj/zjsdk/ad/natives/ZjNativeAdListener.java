package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Result of loading a native ad.
 */
public interface ZjNativeAdListener {
    void onZjAdError(ZjAdError error);
}
