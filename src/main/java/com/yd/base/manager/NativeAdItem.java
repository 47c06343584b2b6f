/*
 * A native ad entry given to the caller, holding the server ad info, its index in the response and
 * the owning manager. bindViewGroup registers the view with the manager's shared exposure tracker
 * unless exposure is disabled, and exposure events come back through ExposureCallback to
 * reportDisplay. bindClickViews installs NativeClickListener on each view. manualReportClick
 * records the click position and reports the click without routing it.
 */
package com.yd.base.manager;

import android.view.View;
import android.view.ViewGroup;

import com.yd.base.listener.NativeAdListener;
import com.yd.common.ad.AdTracker;
import com.yd.common.ad.ExposureTracker;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.YdNativePojo;

import java.util.List;

class NativeAdItem extends YdNativePojo {

    final NativeAdListener listener;
    final AdInfoPoJo adInfo;
    final int index;
    final AdViewNativeManager manager;

    NativeAdItem(AdViewNativeManager manager, NativeAdListener listener, AdInfoPoJo adInfo, int index) {
        this.manager = manager;
        this.listener = listener;
        this.adInfo = adInfo;
        this.index = index;
    }

    @Override
    public void render() {

    }

    @Override
    public void reportDisplay() {
        // The flag starts false in buildNativePojo, so repeated exposure events send only one
        // report.
        if (isReportExposure) return;
        isReportExposure = true;
        AdTracker.getInstance().reportExposure(adInfo);
    }

    @Override
    public void bindViewGroup(ViewGroup cover) {

        if (!manager.disableExposure) {
            // Created on first use and shared by all items of the manager; the manager's clear
            // clears it.
            if (manager.exposureTracker == null) manager.exposureTracker = new ExposureTracker();
            manager.exposureTracker.track(cover, new ExposureCallback(this));
        }
    }

    @Override
    public void clickAD(View clickView) {

    }

    @Override
    public void bindClickViews(List<View> clickViews) {
        // Each view gets its own listener, and all of them point to this item.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new NativeClickListener(this));
        }
    }

    @Override
    public void manualReportClick(View clickView) {
        // With a null view the click is still reported, but the position fields keep their earlier
        // values.
        if (clickView != null) {
            // Stores both the position from getX/getY, relative to the parent, and the absolute
            // screen position from getLocationOnScreen.
            adInfo.r_pos_x = clickView.getX();
            adInfo.r_pos_y = clickView.getY();
            int[] pos = new int[2];
            clickView.getLocationOnScreen(pos);
            adInfo.a_pos_x = pos[0];
            adInfo.a_pos_y = pos[1];
        }
        AdTracker.getInstance().reportClick(adInfo);
    }
}
