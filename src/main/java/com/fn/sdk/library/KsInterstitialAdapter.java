/*
 * Runs one interstitial ad request through the com.kwad.sdk channel library, which it reaches by
 * reflection under a configurable package prefix. createAd gets the load manager once. loadAd
 * checks the ad id and the manager, builds a scene and sends the load request. Results come back
 * later through interstitialAdListener, which shows the first loaded ad and passes clicks, shows
 * and closes to the optional AdLoadListener. Setup failures are reported as 106, a missing manager
 * as 105 and ad id or ad errors as 107; none of them throw, and each step returns this so calls
 * can be chained.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KsInterstitialAdapter extends AdChannelBase<KsInterstitialAdapter> {
    public String logTag = "";
    public String packageName = "";
    public String positionId = "";
    public Activity activity;
    /**
     * Filled once by createAd. It stays null when reflection fails, and loadAd then reports code
     * 105 instead of loading.
     */
    public KsLoadManager loadManager;
    public AdRequest adData;
    /**
     * May be null; every use of this callback is guarded by a null check.
     */
    public AdLoadListener adCallback;

    public KsInterstitialAdapter() {

    }

    /**
     * packageName is the prefix used to build reflective class names, and positionId takes the
     * channel slot id that every report carries.
     */
    public KsInterstitialAdapter(Activity activity, String logTag, String slotId, String packageName, String channelSlotId, AdRequest adData, AdLoadListener callback) {
        this.activity = activity;
        this.logTag = logTag;
        this.packageName = packageName;
        this.positionId = channelSlotId;
        this.adData = adData;
        this.adCallback = callback;
    }

    /**
     * Skips the lookup when a manager is already held, so repeated calls reuse it. Any reflection
     * failure is reported and swallowed, which leaves loadManager null.
     */
    @Override
    public KsInterstitialAdapter createAd() {
        if (this.loadManager == null) {

            try {
                // 通过反射获取加载管理器
                Method getLoadManager = this.getMethod(String.format("%s.%s", this.packageName, "api.KsAdSDK"), "getLoadManager");
                loadManager = (KsLoadManager) getLoadManager.invoke(null);
            } catch (NoSuchMethodException e) {
                // Setup failures all use code 106 and a false final flag, while ad id and ad
                // errors later use 107 with true.
                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (ClassNotFoundException e) {
                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (IllegalAccessException e) {
                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            } catch (InvocationTargetException e) {
                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * Checks run in order: an empty ad id (107), then a missing manager (105). Only when both pass
     * is a scene built and the load sent. Reflection failures on that path map to 106, and a
     * non-numeric ad id maps to 107.
     */
    @Override
    public KsInterstitialAdapter loadAd() {
        try {

            // TextUtils.isEmpty is true for both null and "", so either case stops here.
            if (TextUtils.isEmpty(this.adData.getAdId())) {

                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 107, "adId empty error"), true);
                ChannelLogger.logResult(this.logTag, new ChannelResult(107, "adId empty error"));

            } else {

                if (this.loadManager == null) {

                    reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 105, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 105, "ad api object null"), false);
                    ChannelLogger.logResult(this.logTag, new ChannelResult(105, "ad api object null"));

                } else {

                    // The $ names the nested Builder class in its binary form, and the constructor
                    // must take exactly one primitive long.
                    Constructor<?> getBuilder = this.getConstructor(String.format("%s.%s", this.packageName, "api.KsScene$Builder"), long.class);
                    // adId must be a decimal long; Long.valueOf throws NumberFormatException,
                    // which is reported below as an adId error.
                    KsScene.Builder builder = (KsScene.Builder) getBuilder.newInstance(Long.valueOf(this.adData.getAdId()));
                    KsScene scene = builder.build();
                    // onRequest fires before the load is sent, so the callback sees the request
                    // even when the channel later answers with onError.
                    if(adCallback!=null){
                        adCallback.onRequest(adData);
                    }
                    // Returns at once; the outcome arrives later on interstitialAdListener, which
                    // reads adData and positionId when it runs.
                    this.loadManager.loadInterstitialAd(scene, interstitialAdListener);

                }
            }

        } catch (NoSuchMethodException e) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "Channel interface error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "Channel interface error " + e.getMessage()));

        } catch (ClassNotFoundException e) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "No channel package at present " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "No channel package at present " + e.getMessage()));

        } catch (IllegalAccessException e) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "unknown error " + e.getMessage()));

        } catch (InvocationTargetException e) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "unknown error " + e.getMessage()));

        } catch (InstantiationException e) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "class init error " + e.getMessage()));

        } catch (NumberFormatException e) {

            // A malformed ad id is treated like an empty one: code 107 with the flag set to true.
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 107, "adId format error " + e.getMessage()), true);
            ChannelLogger.logResult(this.logTag, new ChannelResult(107, "adId format error " + e.getMessage()));

        }

        return this;
    }

    /**
     * Does nothing; the ad is shown from onInterstitialAdLoad once loading finishes.
     */
    @Override
    public KsInterstitialAdapter start() {
        return this;
    }

    /**
     * Created with the adapter. As an anonymous inner class it reads the outer fields at callback
     * time, so changes to adData or positionId after loadAd show up in later reports.
     */
    public final KsLoadManager.InterstitialAdListener interstitialAdListener = new KsLoadManager.InterstitialAdListener() {
        @Override
        public void onRequestResult(int adNumber) {
            // Only logs, and only when the reporter allows this request; the ad count has no other
            // effect.
            if (reporter.isRequestAllowed(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId())) {
                ChannelLogger.logInfo(logTag, "onRequestResult:adNumber=" + adNumber);
            }
        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> ksInterstitialAds) {

            ChannelLogger.logInfo(logTag, "onInterstitialAdLoad");
            // A null or empty list ends here silently. Only the first ad is used, and any further
            // ads in the list are ignored.
            if (ksInterstitialAds != null && ksInterstitialAds.size() > 0) {
                KsInterstitialAd mKsInterstitialAd = ksInterstitialAds.get(0);
                if (mKsInterstitialAd != null) {
                    // The listener is attached before showInterstitialAd so that events from that
                    // show reach adCallback.
                    mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {

                            ChannelLogger.logInfo(logTag, "onAdClicked");
                            if(adCallback!=null){
                                adCallback.onAdClicked(adData);
                            }

                        }

                        @Override
                        public void onAdShow() {
                            ChannelLogger.logInfo(logTag, "onAdShow");

                            if(adCallback!=null){
                                adCallback.onAdShow(adData);
                            }

                        }

                        @Override
                        public void onAdClosed() {
                            ChannelLogger.logInfo(logTag, "onAdClosed");
                            if(adCallback!=null){
                                adCallback.onAdClosed(adData);
                            }

                        }

                        @Override
                        public void onPageDismiss() {
                            ChannelLogger.logInfo(logTag, "onPageDismiss");
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // The SDK's code goes only into the message text; the reported code
                            // stays 107. For code 3 and extra 5 the text is "onVideoPlayError: on
                            // ad error, 3, 5".
                            reporter.report(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), code, String.format("onVideoPlayError: on ad error, %d, %s", code, extra)), true);
                            ChannelLogger.logResult(logTag, new ChannelResult(107, String.format("onVideoPlayError: on ad error, %d, %s", code, extra)));


                        }

                        @Override
                        public void onVideoPlayEnd() {
                            ChannelLogger.logInfo(logTag, "onVideoPlayEnd");

                        }

                        @Override
                        public void onVideoPlayStart() {
                            ChannelLogger.logInfo(logTag, "onVideoPlayStart");

                        }

                        @Override
                        public void onSkippedAd() {
                            ChannelLogger.logInfo(logTag, "onSkippedAd");

                        }
                    });
                    // Default play settings; nothing on the builder is customised.
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
                    // When the reporter refuses, the loaded ad is never shown and no callback
                    // fires.
                    if (reporter.isAllowed(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId())) {
                        mKsInterstitialAd.showInterstitialAd(activity, config);
                    }
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Load failures are only reported and logged; adCallback gets no error callback from
            // this adapter.
            reporter.report(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), code, msg), true);
            ChannelLogger.logResult(logTag, new ChannelResult(107, String.format("onError: on ad error, %d, %s", code, msg)));
        }

    };
}
