/*
 * Eagerly created singleton that owns one single-thread executor, so tasks submitted through
 * getExecutor run one at a time, in submission order, on a thread named yd-tracking.
 */
package sdk.core.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One background thread for the YdSDK's tracking work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "yd-tracking");
            // As a daemon thread, a queued or running task does not keep the process's JVM from
            // exiting.
            t.setDaemon(true);
            return t;
        }
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
