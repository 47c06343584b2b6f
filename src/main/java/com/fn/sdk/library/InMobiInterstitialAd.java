/*
 * Wraps one InMobi interstitial for a single ad request. createInterstitial builds the SDK object
 * by reflection, loadAd starts the load, and the listener turns SDK events into result reports and
 * AdEventListener calls. The calls must come in that order, since loadAd reports a 105 failure
 * when no interstitial exists. A successful load is reported first, and onLoaded is sent and the
 * ad shown at once only if that report returns true. Failures go through
 * resultHandler.reportFailure with code 107, 105 or 106 and a message built by
 * ErrorMessageFormatter; start only returns this.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class InMobiInterstitialAd extends AdChannelBase<InMobiInterstitialAd> {
    public Activity activity;

    public String tag = "";
    // 当前渠道标识
    public String channelName = "";
    // 广告参数信息
    public AdRequest adData;

    // 事件监听
    public AdEventListener adListener;

    public InMobiInterstitial interstitial;

    /**
     * Every handler reads adData and adListener from the enclosing object, so both must be set
     * before the SDK fires events. The failure and load handlers dereference adData without a null
     * check.
     */
    public final InterstitialAdEventListener adEventListener = new InterstitialAdEventListener() {

        // The SDK's display event is passed to the caller as an exposure.
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDisplayed(inMobiInterstitial);

            ChannelLogger.debug(tag, "onAdDisplayed");

            if (adListener != null) {
                adListener.onExpose(adData);
            }
        }

        // A reward unlock becomes onReward; the reward map is not read.
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            super.onRewardsUnlocked(inMobiInterstitial, map);

            if (adListener != null) {
                adListener.onReward(adData);
            }
        }

        // A display failure is reported as code 107, with inner code 144 in the formatted message.
        // Load and display failures pass true as the last argument, while creation failures pass
        // false.
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDisplayFailed(inMobiInterstitial);

            ChannelLogger.debug(tag, "onAdDisplayFailed");

            resultHandler.reportFailure(
                adData.getChannelId(),
                channelName,
                adData.getAppId(),
                adData.getAdId(),
                107,
                ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 144, "onAdDisplayFailed: ad expose fail"),
                true
            );
        }

        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            super.onAdWillDisplay(inMobiInterstitial);

            ChannelLogger.debug(tag, "onAdWillDisplay");
        }

        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            super.onAdDismissed(inMobiInterstitial);

            if (adListener != null) {
                adListener.onClose(adData);
            }
        }

        // The success report decides whether anything else happens: when reportSuccess returns
        // false, neither onLoaded nor show runs.
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            super.onAdLoadSucceeded(inMobiInterstitial);

            // 上报加载成功
            if (resultHandler.reportSuccess(
                    adData.getChannelId(),
                    channelName,
                    adData.getAppId(),
                    adData.getAdId()
            )) {
                if (adListener != null) {
                    adListener.onLoaded(adData);
                }

                // 检查广告是否有效
                if (inMobiInterstitial != null && inMobiInterstitial.isReady()) {
                    inMobiInterstitial.show();
                } else {
                    resultHandler.reportFailure(
                        adData.getChannelId(),
                        channelName,
                        adData.getAppId(),
                        adData.getAdId(),
                        107,
                        ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 110, "onVideoReady: video ad no ready, try again"),
                        true
                    );
                }
            }
        }

        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            super.onAdReceived(inMobiInterstitial);

            ChannelLogger.debug(tag, "onAdReceived");
        }

        // The failure is both logged and reported as 107, and both carry the SDK status message.
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);

            // 输出渠道错误日志
            ChannelLogger.error(
                tag,
                new ChannelResult(107, String.format("onSdkError: on ad error, code:%d, response: %s", 107, inMobiAdRequestStatus.getMessage()))
            );
            resultHandler.reportFailure(
                adData.getChannelId(),
                channelName,
                adData.getAppId(),
                adData.getAdId(),
                107,
                ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 107, inMobiAdRequestStatus.getMessage()),
                true
            );
        }

        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            super.onUserLeftApplication(inMobiInterstitial);
        }

        // A click reaches the caller as onClick; the map passed with the click is not used.
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            super.onAdClicked(inMobiInterstitial, map);

            ChannelLogger.debug(tag, "onAdClicked");

            if (adListener != null) {
                adListener.onClick(adData);
            }
        }
    };

    public InMobiInterstitialAd() {
    }

    /**
     * appId and namePlay are accepted but not stored. The app id used in reports always comes from
     * adData.
     */
    public InMobiInterstitialAd(Activity context, String tag, String appId, String namePlay, String channelName, AdRequest adData, AdEventListener adListener ) {
        this.activity = context;
        this.tag = tag;
        this.channelName = channelName;
        this.adData = adData;
        this.adListener = adListener;
    }

    /**
     * Does no work; loading is started by loadAd.
     */
    @Override
    public InMobiInterstitialAd start() {

        return this;
    }

    @Override
    public InMobiInterstitialAd loadAd() {
        // A missing ad id is logged as 107, reported when request data exists, and no load is started.
        if (adData == null || TextUtils.isEmpty(adData.getAdId())) {
            ChannelLogger.error(tag, new ChannelResult(107, "adId empty error"));

            if (adData != null) {
                resultHandler.reportFailure(
                    adData.getChannelId(),
                    channelName,
                    adData.getAppId(),
                    adData.getAdId(),
                    107,
                    ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 107, "adId empty error"),
                    true
                );
            }
        } else {
            // interstitial is set only by createInterstitial, so that method must run before this
            // one. onRequest is sent before load is started.
            if (interstitial != null) {
                if (adListener != null) {
                    adListener.onRequest(adData);
                }

                // The outcome arrives later through onAdLoadSucceeded or onAdLoadFailed on
                // adEventListener.
                interstitial.load();
            } else {
                ChannelLogger.error(tag, new ChannelResult(105, "ad api object null"));

                resultHandler.reportFailure(
                    adData.getChannelId(),
                    channelName,
                    adData.getAppId(),
                    adData.getAdId(),
                    105,
                    ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 105, "ad api object null"),
                    true
                );
            }
        }

        return this;
    }

    @Override
    public InMobiInterstitialAd createInterstitial() {
        // Repeat calls keep the first object, so the ad id and listener are fixed at first
        // creation.
        if (interstitial != null) {
            return this;
        }

        try {
            // The class is looked up by name and its (Context, long, listener) constructor is
            // fetched reflectively. A missing package or a changed constructor therefore ends in
            // the catch blocks below.
            Constructor<?> constructor = getConstructor(String.format("%s.%s", "com.inmobi.ads", "InMobiInterstitial"), Context.class, long.class, InterstitialAdEventListener.class);
            // The ad id must parse as a long: "1234" gives 1234L, while "abc" throws
            // NumberFormatException, which is caught below as an unknown error. The activity
            // serves as the Context.
            interstitial = (InMobiInterstitial) constructor.newInstance(activity, Long.valueOf(this.adData.getAdId()), adEventListener);
        } catch (ClassNotFoundException e) {
            resultHandler.reportFailure(
                adData.getChannelId(),
                channelName,
                adData.getAppId(),
                adData.getAdId(),
                106,
                ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 106, "No channel package at present " + e.getMessage()),
                false
            );

            ChannelLogger.error(tag, new ChannelResult(106, "No channel package at present " + e.getMessage()));
        } catch (NoSuchMethodException e) {
            resultHandler.reportFailure(
                adData.getChannelId(),
                channelName,
                adData.getAppId(),
                adData.getAdId(),
                106,
                ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 106, "Channel interface error " + e.getMessage()),
                false
            );

            ChannelLogger.error(tag, new ChannelResult(106, "Channel interface error " + e.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException | NumberFormatException e) {
            resultHandler.reportFailure(
                adData.getChannelId(),
                channelName,
                adData.getAppId(),
                adData.getAdId(),
                106,
                ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelId(), 106, "unknown error " + e.getMessage()),
                false
            );

            ChannelLogger.error(tag, new ChannelResult(106, "unknown error " + e.getMessage()));
        }

        return this;
    }
}
