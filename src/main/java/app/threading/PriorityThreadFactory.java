/*
 * Creates threads named prefix-0, prefix-1 and so on, counted per factory by an atomic counter,
 * each running at the constructor's priority.
 */
package app.threading;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Custom thread factory with specified priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private int priority;
    private String namePrefix;
    private AtomicInteger threadCounter = new AtomicInteger();

    public PriorityThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, namePrefix + "-" + threadCounter.getAndIncrement()) {
            @Override
            public void run() {
                // Set inside run because setThreadPriority changes the calling thread, which is
                // only this new thread once it has started.
                Process.setThreadPriority(PriorityThreadFactory.this.priority);
                super.run();
            }
        };
    }
}
