/*
 * Splash-style adapter that hands the load to ContainerAdLoader, which places the ad in the
 * SplashAdView's container, and receives the results itself by implementing AdCallback. A received
 * view triggers showSpread unless started is already set. Clicks go to reportClick, and failures
 * go to onError, which marks the adapter finished and forwards to the spread callback. The static
 * register method adds the class to an AdapterRegistry under the key s2s_7.
 */
package com.yd.s2s;

import android.view.View;

import com.yd.base.ad.AdapterRegistry;
import com.yd.base.ad.SpreadAdapter;
import com.yd.base.manager.SplashAdView;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;
import com.yd.s2s.sdk.ad.ContainerAdLoader;

import java.util.List;

public class S2sSpreadAdapter extends SpreadAdapter implements AdCallback {

    @Override
    public void load() {
        AdLog.info("YdSDK-S2S-Spread", "handle");
        if (spreadCallback == null) {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (activityRef == null) {
            spreadCallback.onError(new AdError2("未能获取到上下文"));
            return;
        }

        // The loader sends its request from its constructor, so creating it is the whole load;
        // adManagerRef must hold a SplashAdView or the cast fails.
        new ContainerAdLoader(
                activityRef.get(), placeId, appKey,
                ((SplashAdView) adManagerRef.get()).adContainer,
                this);
    }

    @Override
    public void onAdViewReceived(View adView) {
        AdLog.info("YdSDK-S2S-Spread", "onAdViewReceived");
        // The loader has already put the view in the container, so returning here only skips
        // showSpread.
        if (started) {
            return;
        }
        showSpread();
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> adInfoPoJos) {
        AdLog.info("YdSDK-S2S-Spread", "onNativeAdReceived");
    }

    @Override
    public void onAdClick(String clickUrl) {
        AdLog.info("YdSDK-S2S-Spread", "onAdClick");
        reportClick(clickUrl);
    }

    @Override
    public void onAdLoadFailed(AdError2 error) {
        onError(error);
    }

    @Override
    public void pause() {
        super.pause();
    }

    // Registers the adapter only when the S2S SDK classes are present
    public static void register(AdapterRegistry registry) {
        try {
            // Missing SDK classes surface as ClassNotFoundException, which is printed and leaves
            // the registry unchanged.
            if (Class.forName("com.yd.s2s.sdk." + "ad." + "b") != null) {
                String name = "s2s" + "_" + getTypeId();
                registry.registerAdapter(name, S2sSpreadAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int getTypeId() {
        return 7;
    }

    @Override
    protected void onError(AdError2 adError) {
        AdLog.error("YdSDK-S2S-Spread", "disposeError, " + adError.toString());
        // finished is set even when there is no callback to notify.
        finished = true;
        if (spreadCallback == null) {
            return;
        }
        spreadCallback.onError(adError);
    }
}
