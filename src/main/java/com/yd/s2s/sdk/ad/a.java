package com.yd.s2s.sdk.ad;

import android.content.Context;

import com.yd.common.callback.AdCallback;

/**
 * The name under which the S2S module offers NativeAdLoader (request type 3).
 */
public class a extends NativeAdLoader {
    public a(Context context, String slotId, String appKey, int adCount, int width, int height, AdCallback listener) {
        super(context, slotId, appKey, adCount, width, height, listener);
    }
}
