/*
 * Callbacks for a click, a close and a ready View, plus the inherited onError.
 */
package com.yd.base.listener;

import android.view.View;

public interface ExpressListener extends BaseAdListener {
    void onAdClick(String str);

    void onClosed();

    void onViewReady(View view);
}
