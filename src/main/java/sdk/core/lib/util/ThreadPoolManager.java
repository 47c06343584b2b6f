package sdk.core.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the YdSDK's tracking work.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
