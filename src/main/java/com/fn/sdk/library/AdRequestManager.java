/*
 * Runs the channel requests of one strategy on a shared singleton. prepare() must be called before
 * start() to reset all per-run state. start() launches up to parallelNumber tasks. Each task
 * failure frees a slot and starts the next pending request in list order, on the main thread. The
 * first load marks the run finished. When the list is empty and nothing is running, the last
 * recorded error goes to the listener.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the channel requests of a strategy, at most parallelNumber at a time, in order. The first
 * channel with an ad wins; when every channel has failed the last error goes to the listener.
 */
public class AdRequestManager {
    /**
     * The instance is shared by every caller, so a new prepare() replaces the state of any earlier
     * run.
     */
    private static AdRequestManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StrategyParams strategyParams = new StrategyParams();
    private List<AdRequest> pending = new ArrayList<>();
    private Activity activity;
    private ViewGroup container;
    private String slotId;
    private AdEventListener listener;
    private int running;
    private boolean finished;
    /**
     * The default error, reported when the run ends with no request having failed, for example
     * when the request list is empty.
     */
    private int lastCode = 110;
    private String lastMsg = "strategy data empty";
    private AtomicBoolean shown = new AtomicBoolean();

    public static synchronized AdRequestManager getInstance() {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    public AdRequestManager setStrategyParams(StrategyParams strategyParams) {
        this.strategyParams = strategyParams;
        return this;
    }

    public AdRequestManager prepare(Activity activity, ViewGroup container, List<AdRequest> requests, String slotId, AdEventListener listener) {
        this.activity = activity;
        this.container = container;
        // Copies the list, so removing requests from it does not change the caller's list.
        this.pending = new ArrayList<>(requests);
        this.slotId = slotId;
        this.listener = listener;
        this.running = 0;
        this.finished = false;
        this.lastCode = 110;
        this.lastMsg = "strategy data empty";
        // A fresh flag, so a win in an earlier run cannot stop this run's first channel from
        // showing.
        this.shown = new AtomicBoolean();
        return this;
    }

    public void start() {
        // For example, with parallel 3 and two requests, the third next() finds the list empty
        // while two tasks are running and does nothing.
        int parallel = Math.max(1, strategyParams.getParallelNumber());
        for (int i = 0; i < parallel; i++) {
            next();
        }
    }

    private void next() {
        if (finished) return;
        if (pending.isEmpty()) {
            // The final error goes out only once every started task has failed. Otherwise the last
            // task to fail makes this call.
            if (running == 0) {
                finished = true;
                if (listener != null) listener.onError(lastCode, lastMsg);
            }
            return;
        }
        // Requests are taken from the front, so they start in strategy order.
        AdRequest request = pending.remove(0);
        running++;
        // Each task gets its own listener, so its failed flag tracks that task alone.
        TaskListener taskListener = new TaskListener();
        new AdTask(new AdReporter(taskListener, shown), slotId, activity, container, request, new ChannelSettings(), taskListener).start();
    }

    /** Follows one task: a failure starts the next request, anything else is the ad's own event. */
    private class TaskListener implements AdEventListener {
        private boolean failed;

        /**
         * Posting to the main looper keeps the counter and next() on one thread, whichever thread
         * the channel reports from.
         */
        private void fail(final int code, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A task that reports both onError and onFailed is counted only once, so
                    // running cannot be decremented twice.
                    if (failed) return;
                    failed = true;
                    running--;
                    lastCode = code;
                    lastMsg = msg;
                    next();
                }
            });
        }

        @Override
        public void onError(int code, String msg) {
            fail(code, msg);
        }

        @Override
        public void onFailed(int code, String msg) {
            fail(code, msg);
        }

        @Override
        public void onRequest(AdRequest adData) {
            if (listener != null) listener.onRequest(adData);
        }

        @Override
        public void onLoaded(AdRequest adData) {
            // Setting finished stops later failures from starting more requests or sending an
            // error after a success.
            finished = true;
            if (listener != null) listener.onLoaded(adData);
        }

        @Override
        public void onCached(AdRequest adData) {
            if (listener != null) listener.onCached(adData);
        }

        @Override
        public void onShow(AdRequest adData) {
            if (listener != null) listener.onShow(adData);
        }

        @Override
        public void onExpose(AdRequest adData) {
            if (listener != null) listener.onExpose(adData);
        }

        @Override
        public void onReward(AdRequest adData) {
            if (listener != null) listener.onReward(adData);
        }

        @Override
        public void onClick(AdRequest adData) {
            if (listener != null) listener.onClick(adData);
        }

        @Override
        public void onComplete(AdRequest adData) {
            if (listener != null) listener.onComplete(adData);
        }

        @Override
        public void onClose(AdRequest adData) {
            if (listener != null) listener.onClose(adData);
        }
    }
}
