/*
 * Connects an ExposureTracker to one NativeAdItem: each exposure event calls the item's
 * reportDisplay, which sends at most one report.
 */
package com.yd.base.manager;

import com.yd.common.callback.ExposureListener;

class ExposureCallback implements ExposureListener {

    final NativeAdItem item;

    ExposureCallback(NativeAdItem item) {
        this.item = item;
    }

    @Override
    public void onExposure() {
        item.reportDisplay();
    }
}
