/*
 * Owns three executors created together in the constructor: a fixed pool sized at twice the
 * processor count and a single-thread executor, both at background priority, plus a second
 * single-thread executor at display priority that runs one stream of tasks one at a time in submit
 * order. getInstance lazily builds one shared instance on first use. The submit methods hand work
 * off and return nothing to the caller.
 */
package app.threading;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Global thread pool manager for PJSIP operations and general tasks.
 */
public class ThreadPoolManager {

    private static final String POOL_THREAD_NAME = "EASIIO_THREAD";
    private static final String SINGLE_THREAD_NAME = "EASIIO_THREAD_SINGLE";
    private static final String PJSIP_THREAD_NAME = "EASIIO_THREAD_FOR_PJSIP";

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 available processors give a pool of 8 threads.
     */
    private static final int POOL_SIZE = CPU_COUNT * 2;

    private ExecutorService pool;
    private ExecutorService singleExecutor;
    private ExecutorService pjsipExecutor;

    private static ThreadPoolManager instance;

    public ThreadPoolManager() {
        if (pool == null) {
            pool = Executors.newFixedThreadPool(POOL_SIZE, new PriorityThreadFactory(POOL_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND));
        }
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(SINGLE_THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND));
        }
        if (pjsipExecutor == null) {
            pjsipExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(PJSIP_THREAD_NAME, Process.THREAD_PRIORITY_DISPLAY));
        }
    }

    public void start() {
    }

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void executePjsip(Runnable runnable) {
        // The dedicated executor is replaced only once it has terminated; until then tasks keep
        // going to the current one.
        if (pjsipExecutor != null && !pjsipExecutor.isTerminated()) {
            pjsipExecutor.submit(runnable);
        } else {
            createPjsipExecutor(runnable);
        }
    }

    // Recreates the PJSIP executor and hands it the task
    private void createPjsipExecutor(Runnable runnable) {
        // The new executor is stored in the field, so later calls reuse it instead of building
        // another.
        pjsipExecutor = Executors.newSingleThreadExecutor(
                new PriorityThreadFactory(PJSIP_THREAD_NAME, Process.THREAD_PRIORITY_DISPLAY));
        pjsipExecutor.submit(runnable);
    }

    public void executeOnPool(Runnable runnable) {
        if (pool != null) {
            pool.submit(runnable);
        }
    }

    public void executeSingle(Runnable runnable) {
        if (singleExecutor != null) {
            singleExecutor.submit(runnable);
        }
    }

    public void submitWithResult(Runnable task, String result) {
        if (pool != null) {
            // The result string is what the Future from submit yields once the task finishes; that
            // Future is not returned.
            pool.submit(task, result);
        }
    }

    public void submitBooleanTask(java.util.concurrent.Callable<Boolean> task) {
        if (pool != null) {
            pool.submit(task);
        }
    }

    public void submitStringTask(java.util.concurrent.Callable<String> task) {
        if (pool != null) {
            pool.submit(task);
        }
    }
}
