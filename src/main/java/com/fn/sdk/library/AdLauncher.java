/*
 * Creates and starts the adapter for one channel request. Any failure to do so is reported to the
 * reporter as a non-fatal 106.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Starts the channel adapter class of a request. Without an adapter for the channel, or when it
 * cannot be started, the request fails with 106.
 */
public class AdLauncher {
    public static void launch(AdReporter reporter, Class adClass, Activity activity, String slotId, ViewGroup container,
                              AdRequest adData, ChannelStateListener stateListener) {
        // A null class means no adapter is registered for the channel.
        if (adClass == null) {
            reporter.report(adData.getChannelType(), slotId, adData.getRequestType(), adData.getAdId(), 106,
                    ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "No channel package at present"), false);
            return;
        }
        try {
            // Reflection needs a public no-argument constructor. Any failure here or in the chain
            // below falls through to the catch.
            AdChannelBase<?> channel = (AdChannelBase<?>) adClass.newInstance();
            channel.attach(reporter, activity, slotId, container);
            // The calls run in this order. The base createAd and createInterstitial just return
            // the adapter, so it is the subclass's loadAd and start that do the work.
            channel.createAd().createInterstitial().loadAd().start();
        } catch (Exception e) {
            // Reported as non-fatal, so the request manager counts the channel as failed and moves
            // on to the next one.
            reporter.report(adData.getChannelType(), slotId, adData.getRequestType(), adData.getAdId(), 106,
                    ErrorMessageFormatter.formatErrorMessage(adData.getChannelName(), adData.getChannelType(), 106, "unknown error " + e.getMessage()), false);
        }
    }
}
