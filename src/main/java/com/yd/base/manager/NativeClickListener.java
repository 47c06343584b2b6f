/*
 * Handles a click on a native ad view. Once ClickGuard allows it, it tells the caller through
 * onAdFailed with the item index and click URL, records the click position, reports the click and
 * routes it with the manager's context and placement.
 */
package com.yd.base.manager;

import android.view.View;

import com.yd.common.ad.AdClickRouter;
import com.yd.common.ad.AdTracker;
import com.yd.common.config.ClickGuard;

class NativeClickListener implements View.OnClickListener {

    final NativeAdItem item;

    NativeClickListener(NativeAdItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (!ClickGuard.canClick()) return;
        if (item.listener == null || item.adInfo == null) return;

        // The caller's onAdFailed receives this click as the item's index and click URL, not as an
        // error.
        item.listener.onAdFailed(item.index, item.adInfo.click_url);
        item.adInfo.r_pos_x = view.getX();
        item.adInfo.r_pos_y = view.getY();

        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        item.adInfo.a_pos_x = pos[0];
        item.adInfo.a_pos_y = pos[1];
        AdTracker.getInstance().reportClick(item.adInfo);
        // The context comes from a WeakReference, so get() may return null if the context has been
        // collected.
        AdClickRouter.getInstance().handleAdClick(item.manager.contextRef.get(), item.adInfo, item.manager.placeId);
    }
}
