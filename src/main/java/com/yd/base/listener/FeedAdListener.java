/*
 * Callbacks for a click, a show, and a list of ready Views, plus onError.
 */
package com.yd.base.listener;

import android.view.View;

import java.util.List;

public interface FeedAdListener extends BaseAdListener {
    void onAdClick(String str);

    void onAdShow();

    void onViewsReady(List<View> list);
}
