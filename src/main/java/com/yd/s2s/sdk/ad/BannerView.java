/*
 * Banner container that stores a slot id, a tag id and a listener, then on load requests an ad of
 * the given size and relays every AdRequest callback to that listener. The received view is
 * remembered only through a weak reference, so destroy can detach it from its parent without this
 * class keeping it alive. The context-only constructor leaves every field null.
 */
package com.yd.s2s.sdk.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import com.yd.s2s.sdk.request.AdRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView extends FrameLayout {
    private String tagId;
    private String slotId;
    private Context context;
    private AdCallback listener;
    /**
     * Weak so destroy can reach the last received view without this class holding it in memory.
     */
    private WeakReference<View> bannerView;


    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, String slotId, String tagId, AdCallback listener) {
        super(context);
        this.context = context;
        this.slotId = slotId;
        this.tagId = tagId;
        this.listener = listener;
        // Full parent width, with height wrapping the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
    }

    private void setmBannerView(View bannerView) {
        this.bannerView = new WeakReference<>(bannerView);
    }

    public void destroy() {
        // Does nothing when no view has arrived yet or the view has already been collected.
        if (bannerView != null && bannerView.get() != null) {
            ViewGroup parent = (ViewGroup) bannerView.get().getParent();
            if (parent != null) {
                parent.removeView(bannerView.get());
            }
            // Clearing the reference makes a second destroy call a no-op.
            bannerView.clear();
        }
    }

    public void load(int width, int height) {
        AdRequest adRequest = new AdRequest.AdRequestBuilder(context)
                .setSlotId(slotId)
                .setTagId(tagId)
                .setWidth(width)
                .setHeight(height)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View adView) {
                        // Stored before relaying, so destroy can reach the view whatever the
                        // listener does with it.
                        setmBannerView(adView);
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
        // Passes 1, where the icon, interstitial and native requests pass 8, 2 and 3.
        adRequest.load(1);
    }
}
