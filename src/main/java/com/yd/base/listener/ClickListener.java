/*
 * Adds a string-message error callback alongside the inherited AdError2 onError.
 */
package com.yd.base.listener;

public interface ClickListener extends BaseAdListener {
    void onAdError(String message);
}
