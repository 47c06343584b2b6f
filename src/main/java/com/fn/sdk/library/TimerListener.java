package com.fn.sdk.library;

/**
 * Ticks of an Intervalometer.
 */
public interface TimerListener {
    void onStart();

    void onTick(long remaining);

    void onFinish();
}
