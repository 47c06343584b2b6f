/*
 * Interstitial holder whose four-argument constructor at once sends an ad request of a fixed size
 * and relays each AdRequest callback to the listener. There is no separate load method, so
 * constructing the view is what starts the request. The received view is not added to this layout.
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

public class InterstitialView extends FrameLayout {

    private String tagId;
    private String slotId;
    private Context context;
    private AdCallback listener;

    /**
     * Sends no request, because loading happens only in the four-argument constructor.
     */
    public InterstitialView(Context context) {
        super(context);
    }

    public InterstitialView(Context context, String slotId, String tagId, AdCallback listener) {
        super(context);
        this.context = context;
        this.slotId = slotId;
        this.tagId = tagId;
        this.listener = listener;
        // The fields are assigned before loadAd, so the request reads the given ids and listener.
        loadAd();
    }

    private void loadAd() {
        // The size is fixed at 600 by 300, whatever the caller's layout.
        AdRequest adRequest = new AdRequest.AdRequestBuilder(context)
                .setSlotId(slotId)
                .setTagId(tagId)
                .setWidth(600)
                .setHeight(300)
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
        // Passes 2, where banners pass 1 and icons pass 8.
        adRequest.load(2);
    }
}
