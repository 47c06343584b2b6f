/*
 * Root callback carrying an AdError2 failure, inherited by the click, close, video and other
 * listener interfaces.
 */
package com.yd.base.listener;

import core.sdk.base.error.AdError2;

public interface BaseAdListener {
    void onError(AdError2 error);
}
