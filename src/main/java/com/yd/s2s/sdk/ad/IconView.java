/*
 * Icon-sized holder that is built with a slot id, a tag id and a listener; on load it requests an
 * ad of the given size and relays each AdRequest callback to the listener. It neither keeps nor
 * adds the received view, so the listener decides where the view goes. Its own layout only wraps
 * its content.
 */
package com.yd.s2s.sdk.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import com.yd.s2s.sdk.request.AdRequest;

import java.util.List;

public class IconView extends FrameLayout {

    private String tagId;
    private String slotId;
    private Context context;
    private AdCallback listener;

    /**
     * Leaves the slot id, tag id, context and listener null.
     */
    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, String slotId, String tagId, AdCallback listener) {
        super(context);
        this.context = context;
        this.slotId = slotId;
        this.tagId = tagId;
        this.listener = listener;
        // Layout parameters are set here so the view wraps its content in both directions.
        setupLayout();
    }

    private void setupLayout() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    /**
     * Can be called more than once; each call builds and sends a new request with the same ids.
     */
    public void load(int width, int height) {
        AdRequest adRequest = new AdRequest.AdRequestBuilder(context)
                .setSlotId(slotId)
                .setTagId(tagId)
                .setWidth(width)
                .setHeight(height)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View adView) {
                        // A null listener silently drops every callback.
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
        // Passes 8, where the banner, interstitial and native requests pass 1, 2 and 3.
        adRequest.load(8);
    }
}
