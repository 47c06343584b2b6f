// Stand-in for the Tencent GDT ad SDK (com.qq.e, served on no registry here; ads need a device and
// the ad servers): the video preload callbacks.
package com.qq.e.ads.nativ;

public interface VideoPreloadListener {
    void onVideoCached();

    void onVideoCacheFailed(int errorCode, String errorMsg);
}
