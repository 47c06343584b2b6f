/*
 * Callback set for banner ads: a click, a rendered view, and the inherited onError.
 */
package com.yd.base.listener;

import android.view.View;

public interface BannerAdListener extends BaseAdListener {
    void onAdClick(String str);

    void onRenderSuccess(View view);
}
