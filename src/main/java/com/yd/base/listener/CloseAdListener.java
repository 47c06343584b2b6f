/*
 * Callbacks for click, close and dismiss events, plus the inherited onError.
 */
package com.yd.base.listener;

public interface CloseAdListener extends BaseAdListener {
    void onAdClick(String str);

    void onAdClose();

    void onAdDismiss();
}
