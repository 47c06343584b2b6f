package com.yd.common.callback;

import android.view.View;

import com.yd.common.pojo.AdInfoPoJo;

import java.util.List;

import core.sdk.base.error.AdError2;

/**
 * Result of an S2S ad request or of rendering a server ad: a ready view, the ad data, an error, or
 * a click with its URL.
 */
public interface AdCallback {
    /** The ad view is ready. */
    void onAdViewReceived(View view);

    /** The ads arrived as data. */
    void onNativeAdReceived(List<AdInfoPoJo> adInfos);

    /** The request failed. */
    void onAdLoadFailed(AdError2 error);

    void onAdClick(String clickUrl);
}
