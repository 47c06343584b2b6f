package com.zj.zjsdk.ad.express;

import com.zj.zjsdk.ad.ZjAdError;

import java.util.List;

/**
 * Result of loading full-screen feed video ads.
 */
public interface ZjExpressFeedFullVideoListener {
    void onZjFeedFullVideoLoad(List<ZjExpressFeedFullVideoAd> ads);

    void onZjAdError(ZjAdError error);
}
