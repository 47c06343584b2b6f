package com.zj.zjsdk.ad.natives;

/**
 * A loaded native ad; destroy releases it.
 */
public interface ZjNativeAdData {
    void destroy();
}
