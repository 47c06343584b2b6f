/*
 * Loads one ad through AdRequest for a splash-type slot and, when a view arrives, wraps it with a
 * corner badge, signals show and adds the wrapper to the inherited container. The callback and
 * context come from the SplashAdapter base. load stops early when there is no callback, and
 * reports an error when there is no activity reference. Load failures go through onError, which
 * sets ready before forwarding, and clicks go to reportClick. The static register method adds this
 * class to an AdapterRegistry under a key built from a fixed number.
 */
package com.yd.s2s;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.base.ad.AdapterRegistry;
import com.yd.base.ad.SplashAdapter;
import com.yd.common.callback.AdCallback;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import core.sdk.base.callback.BytesCallback;
import adsdk.core.common.log.AdLog;
import com.yd.s2s.sdk.request.AdRequest;

import java.io.ByteArrayInputStream;
import java.util.List;

public class S2sFloatAdapter extends SplashAdapter {

    @Override
    public void load() {
        // Without a callback there is nowhere to report a result, so the load only logs and stops.
        if (splashCallback == null) {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            splashCallback.onError(new AdError2("未能获取到上下文"));
            return;
        }
        // placeId is sent as the slot id and appKey as the tag id, and width and height are both
        // passed as 0.
        AdRequest adRequest = new AdRequest.AdRequestBuilder(activityRef.get())
                .setSlotId(placeId)
                .setTagId(appKey)
                .setWidth(0)
                .setHeight(0)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdLoadFailed(AdError2 error) {
                        onError(error);
                    }

                    @Override
                    public void onAdViewReceived(View adView) {
                        // Once started is true, a late view is ignored and nothing is added to the
                        // container.
                        if (started) {
                            return;
                        }
                        // The parameter is replaced by the badge wrapper, so the container
                        // receives the wrapper rather than the raw ad view.
                        adView = createAdView(activityRef.get(), adView);
                        onShow();
                        container.addView(adView);

                        // This tests the adapter's own adView field, not the wrapper just built;
                        // only when that field is set does a click on it call onTimeout.
                        if (S2sFloatAdapter.this.adView != null) {
                            S2sFloatAdapter.this.adView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onTimeout();
                                }
                            });
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJos) {

                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                        reportClick(clickUrl);
                    }
                })
                .build();
        // Passes 7, the same value ContainerAdLoader uses for its request.
        adRequest.load(7);
    }

    // Wraps the ad view and overlays the ad badge in the bottom-right corner
    private View createAdView(Context context, View adView) {
        // The ad view is added first and the badge last, so the badge is drawn above the ad.
        RelativeLayout container = new RelativeLayout(context);
        container.addView(adView);

        ImageView logo = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logo.setLayoutParams(layoutParams);
        // The badge image arrives asynchronously, so the wrapper is returned at once with an empty
        // ImageView; on failure it simply stays empty.
        AdImageLoader.getInstance().load("http://static.adserver.example/ad.png", new BytesCallback() {
            @Override
            public void onFailure(Exception e) {

            }

            @Override
            public void onSuccess(byte[] data) {
                // If the bytes cannot be decoded, decodeStream returns null and the ImageView is
                // cleared rather than failing.
                Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                logo.setImageBitmap(bitmap);
            }
        });
        container.addView(logo);
        return container;
    }

    @Override
    public void pause() {
        super.pause();
    }

    // Registers the adapter only when the S2S SDK classes are present
    public static void register(AdapterRegistry registry) {
        // Class.forName throws instead of returning null when the class is absent, so the catch
        // branch is the path that skips registration; with the class present the key becomes
        // s2s_99.
        try {
            if (Class.forName("com.yd.s2s.sdk." + "ad." + "b") != null) {
                String name = "s2s" + "_" + startCountdown();
                registry.registerAdapter(name, S2sFloatAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the number appended to the registry key.
     */
    private static int startCountdown() {
        return 99;
    }

    @Override
    protected void onError(AdError2 adError) {
        // ready is set before the null check, so it changes even when no callback is attached.
        ready = true;
        if (splashCallback == null) {
            return;
        }
        splashCallback.onError(adError);
    }
}
