package com.yd.common.callback;

/**
 * Told once when a tracked ad view is first shown on screen.
 */
public interface ExposureListener {
    void onExposure();
}
