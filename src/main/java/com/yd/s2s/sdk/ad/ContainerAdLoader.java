/*
 * Requests one ad as soon as it is constructed. When a view arrives, it wraps it with a corner
 * badge, replaces the supplied container's children with that wrapper and passes the wrapper to
 * the listener. Native data, clicks and failures are relayed to the listener unchanged when it is
 * not null. The class has no fields; the context, container and listener live only in the
 * request's callback.
 */
package com.yd.s2s.sdk.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.common.callback.AdCallback;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import core.sdk.base.callback.BytesCallback;
import com.yd.s2s.sdk.request.AdRequest;

import java.io.ByteArrayInputStream;
import java.util.List;

public class ContainerAdLoader {


    public ContainerAdLoader(final Context context, String slotId, String appKey, final ViewGroup container, final AdCallback listener) {
        // Width and height are both sent as 0, and appKey is used as the tag id.
        AdRequest adRequest = new AdRequest.AdRequestBuilder(context)
                .setSlotId(slotId)
                .setTagId(appKey)
                .setWidth(0)
                .setHeight(0)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View adView) {
                        // The wrapper is built even when container is null, but then nothing is
                        // shown and the listener is not told that a view arrived.
                        View proxyView = createAdView(context, adView);
                        if (container != null) {
                            // Removing the existing children first means each received view
                            // replaces what the container held instead of stacking on it.
                            container.removeAllViews();
                            container.addView(proxyView);
                            if (listener != null) {
                                // The listener gets the badge wrapper, so S2sSpreadAdapter
                                // receives a view that is already attached to the container.
                                listener.onAdViewReceived(proxyView);
                            }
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
        // Passes 7, the same value S2sFloatAdapter uses.
        adRequest.load(7);
    }

    // Wraps the ad view and overlays the ad badge in the bottom-right corner
    private View createAdView(Context context, View adView) {
        // The ad view goes in first and the badge last, so the badge is drawn over the ad.
        RelativeLayout container = new RelativeLayout(context);
        container.addView(adView);

        ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(layoutParams);
        // The badge image loads asynchronously and the wrapper is returned with an empty
        // ImageView; a failed load leaves it empty.
        AdImageLoader.getInstance().load("http://static.adserver.example/ad.png", new BytesCallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(byte[] data) {
                // Bytes that cannot be decoded yield a null bitmap, which clears the ImageView.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                logo.setImageBitmap(bitmap);
            }
        });
        container.addView(logo);
        return container;
    }
}
