/*
 * Sends a native ad request from its constructor with the given ids, size and ad count, and relays
 * every AdRequest callback to the listener when it is not null. The object keeps no fields, so
 * there is nothing to call on it after construction.
 */
package com.yd.s2s.sdk.ad;

import android.content.Context;
import android.view.View;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import com.yd.s2s.sdk.request.AdRequest;

import java.util.List;

public class NativeAdLoader {
    public NativeAdLoader(Context context, String slotId, String appKey, int adCount, int width, int height, final AdCallback listener) {
        // appKey becomes the tag id, and unlike the banner, icon, interstitial and container
        // requests, this one also sets an ad count.
        AdRequest adRequest = new AdRequest.AdRequestBuilder(context)
                .setSlotId(slotId)
                .setTagId(appKey)
                .setWidth(width)
                .setHeight(height)
                .setAdCount(adCount)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View adView) {
                        if (listener != null) {
                            listener.onAdViewReceived(adView);
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJos) {
                        if (listener != null) {
                            listener.onNativeAdReceived(adInfoPoJos);
                        }
                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                        if (listener != null) {
                            listener.onAdClick(clickUrl);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(AdError2 error) {
                        if (listener != null) {
                            listener.onAdLoadFailed(error);
                        }
                    }
                })
                .build();
        // Passes 3, where the other requests pass 1, 2, 7 and 8.
        adRequest.load(3);
    }
}
