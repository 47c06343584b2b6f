package com.yd.base.listener;

import sdk.core.lib.error.AdError2;

public interface BaseAdListener {
    void onError(AdError2 adError2);
}
