package com.yd.s2s.sdk.ad.c;

import android.content.Context;

import com.yd.common.callback.AdCallback;
import com.yd.s2s.sdk.ad.template.TemplateAdLoader;

/**
 * The name under which the S2S module offers TemplateAdLoader (request type 10).
 */
public class a extends TemplateAdLoader {
    public a(Context context, String placementId, String adUnitId, AdCallback callback) {
        super(context, placementId, adUnitId, callback);
    }
}
