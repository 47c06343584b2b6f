package com.yd.s2s.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.yd.common.callback.AdCallback;

/**
 * The name under which the S2S module offers ContainerAdLoader (request type 7).
 */
public class b extends ContainerAdLoader {
    public b(Context context, String slotId, String appKey, ViewGroup container, AdCallback listener) {
        super(context, slotId, appKey, container, listener);
    }
}
