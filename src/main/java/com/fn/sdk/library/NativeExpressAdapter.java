/*
 * Loads native express ads from the com.qq.e channel library and delivers them to an optional
 * AdPreloadCallback. The library's ad class is built by reflection under a configurable package
 * prefix. createAd builds the ad object with this adapter's listener and video options. loadAd
 * checks the ad id and that object, then requests between one and three ads, and nativeAdListener
 * wraps each returned view in an FnFlowData for the callback. Setup failures are reported as 106,
 * a missing ad object as 105, and an empty ad id or a no-ad result as 107; nothing is thrown and
 * each step returns this.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.flow.model.FnFlowData;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAdapter extends AdChannelBase<NativeExpressAdapter> {
    public String positionId = "";
    public String logTag = "";
    public String packageName = "";
    public Activity activity;
    public NativeExpressAD nativeExpressAd;
    public AdRequest adData;
    public AdPreloadCallback preloadCallback;
    /**
     * Requested ad count; loadAd clamps it to the range 1 to 3 and writes the clamped value back.
     */
    public int adCount = 1;

    /**
     * packageName prefixes the reflective class name, and positionId receives the channel slot id
     * used in reports.
     */
    public NativeExpressAdapter(Activity activity, String logTag, String slotId, String channelPackage, String channelSlotId, AdRequest adData, int adCount, AdPreloadCallback callback) {
        this.activity = activity;
        this.logTag = logTag;
        this.packageName = channelPackage;
        this.positionId = channelSlotId;
        this.adData = adData;
        this.adCount = adCount;
        this.preloadCallback = callback;
    }

    /**
     * Builds a new ad object on every call, replacing any earlier one. If a reflective step fails,
     * the error is printed, reported and swallowed, and nativeExpressAd keeps its previous value,
     * which is null on the first call.
     */
    @Override
    public NativeExpressAdapter createAd() {


        try {
            // Resolves "<packageName>.nativ.NativeExpressAD" and needs a constructor taking
            // exactly Context, ADSize, String and the listener type.
            Constructor<?> getBuilder = this.getConstructor(String.format("%s.%s", this.packageName, "nativ.NativeExpressAD"), Context.class, ADSize.class, String.class, NativeExpressAD.NativeExpressADListener.class);
            // The activity serves as the Context, the size is given with the MATCH_PARENT and
            // WRAP_CONTENT layout constants, the ad id is the String argument, and
            // nativeAdListener receives all results.
            nativeExpressAd = (NativeExpressAD) getBuilder.newInstance(activity, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
                    this.adData.getAdId(),
                    nativeAdListener);
            nativeExpressAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .setAutoPlayMuted(true) //自动播放，外放静音
                    .build());

            //设置视频播放模式
            nativeExpressAd.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);


        } catch (NoSuchMethodException e) {
            // The stack trace is printed in addition to the report and the log that every branch
            // here makes.
            e.printStackTrace();
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "No channel package at present " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "No channel package at present " + e.getMessage()));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "No channel package at present " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "No channel package at present " + e.getMessage()));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "unknown error " + e.getMessage()));
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "unknown error " + e.getMessage()));
        } catch (InstantiationException e) {
            e.printStackTrace();
            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 106, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 106, "api init error " + e.getMessage()), false);
            ChannelLogger.logResult(this.logTag, new ChannelResult(106, "class init error " + e.getMessage()));
        }


        return this;
    }

    /**
     * Order matters: an empty ad id is rejected first (107), then a missing ad object (105).
     * Otherwise onRequest fires before loadAD, so the callback sees the request ahead of any
     * result.
     */
    @Override
    public NativeExpressAdapter loadAd() {


        if (TextUtils.isEmpty(this.adData.getAdId())) {

            reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 107, "adId empty error"), true);
            ChannelLogger.logResult(this.logTag, new ChannelResult(107, "adId empty error"));

        } else {

            if (this.nativeExpressAd != null) {


                if (this.preloadCallback != null) {

                    this.preloadCallback.onRequest(this.adData);

                }
                // Clamps the count: 0 or -2 become 1, 5 becomes 3, and 2 is kept.
                if (this.adCount <= 0) {
                    this.adCount = 1;
                }
                if (this.adCount > 3) {
                    this.adCount = 3;
                }
                // Results arrive later on nativeAdListener.
                this.nativeExpressAd.loadAD(this.adCount);
            } else {

                // Reached when createAd was not called or failed. It is reported with a false
                // flag, unlike the ad id case.
                reporter.report(this.adData.getChannelType(), this.positionId, this.adData.getRequestType(), this.adData.getAdId(), 105, ErrorMessageFormatter.formatErrorMessage(this.adData.getChannelName(), this.adData.getChannelType(), 105, "ad api object null"), false);
                ChannelLogger.logResult(this.logTag, new ChannelResult(105, "ad adpi object null"));

            }
        }


        return this;
    }

    /**
     * Does nothing; views reach the caller through preloadCallback.onAdLoaded.
     */
    @Override
    public NativeExpressAdapter start() {
        return this;
    }


    /**
     * Reads adData, positionId and preloadCallback from the adapter each time a callback runs, not
     * when the listener is created.
     */
    public final NativeExpressAD.NativeExpressADListener nativeAdListener = new NativeExpressAD.NativeExpressADListener() {
        //广告加载成功
        @Override
        public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
            // When the reporter refuses, the whole batch is dropped with no log and no callback.
            if (reporter.isAllowed(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId())) {
                ChannelLogger.logInfo(logTag, "onADLoad");
                // The list must be non-null here. Each view gets its own FnFlowData in the same
                // order, so three views give a three-item list.
                int size = nativeExpressADViews.size();
                List<FnFlowData> lstFlow = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    NativeExpressADView view = nativeExpressADViews.get(i);
                    FnFlowData flowData = new FnFlowData();
                    flowData.setViews(view);
                    lstFlow.add((flowData));
                }
                if (preloadCallback != null) {
                    preloadCallback.onAdLoaded(lstFlow, adData);
                }
            }

        }

        //广告曝光
        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADExposure");
            // A fresh FnFlowData wraps the view on each event, so it is not the object delivered
            // in onAdLoaded; only the wrapped view is the same.
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (preloadCallback != null) {
                preloadCallback.onAdExposed(flowData, adData);
            }
        }

        //广告点击
        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADClicked");
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (preloadCallback != null) {
                preloadCallback.onAdClicked(flowData, adData);
            }
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADCloseOverlay");
        }

        //广告关闭
        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADClosed");
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (preloadCallback != null) {
                preloadCallback.onAdClosed(flowData, adData);
            }
        }

        //广告错误回调
        @Override
        public void onNoAD(AdError adError) {
            // Reported as 107, with the SDK code only inside the message. The error is then also
            // passed to preloadCallback.onError with the SDK's own code and text.
            reporter.report(adData.getChannelType(), positionId, adData.getRequestType(), adData.getAdId(), 107, ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), adError.getErrorCode(), adError.getErrorMsg()), true);
            ChannelLogger.logResult(logTag, new ChannelResult(107, String.format("onNoAD: on ad error, %d, %s", adError.getErrorCode(), adError.getErrorMsg())));
            if (preloadCallback != null) {
                preloadCallback.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADOpenOverlay");
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            ChannelLogger.logInfo(logTag, "onADLeftApplication");
        }

        // Render success and failure, like the overlay and leave-application events above, are
        // only logged and reach no callback.
        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            ChannelLogger.logInfo(logTag, "onRenderSuccess");
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            ChannelLogger.logInfo(logTag, "xxx onRenderFail:");
        }

    };
}
