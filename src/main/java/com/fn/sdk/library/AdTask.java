/*
 * Carries the inputs for one ad request (activity, slot id, request data, container, listener and
 * reporter). It starts the request by finding the channel's adapter class from its channel type
 * and passing everything to AdLauncher. Status and latch are only stored and returned here.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.concurrent.CountDownLatch;

public class AdTask {
    public static final String LOG_TAG = "com.fn.sdk.library.l2";
    public Activity activity;
    public String slotId = "";
    public AdRequest adData;
    public ViewGroup container;
    public ChannelStateListener stateListener;
    public AdReporter reporter;
    public int status = 99;
    public CountDownLatch latch;


    public AdTask(AdReporter reporter, String slotId, Activity activity, ViewGroup container, AdRequest adData, ChannelSettings settings, ChannelStateListener stateListener) {
        this.activity = activity;
        this.adData = adData;
        this.reporter = reporter;
        this.container = container;
        this.stateListener = stateListener;
        this.slotId = slotId;
    }

    public AdTask() {


    }

    /**
     * Needs adData to be set: the no-argument constructor leaves it null, so this call would
     * throw. The registry lookup by channel type gives the class that AdLauncher runs, and start()
     * only delegates here.
     */
    public final void launchChannel() {

        ChannelLogger.logDebug(LOG_TAG, String.format("ad channelName [%s] ad start [%s]", this.adData.getChannelName(), this.slotId));

        Class adClass = ChannelRegistry.INSTANCE.findChannel(this.adData.getChannelType());
        AdLauncher.launch(this.reporter, adClass, this.activity, this.slotId, this.container, this.adData, this.stateListener);

    }


    public void setStatus(int status) {
        this.status = status;
    }

    public void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    public int getStatus() {
        return status;
    }

    public CountDownLatch getLatch() {
        return latch;
    }

    public void start() {
        this.launchChannel();
    }


}
