package com.yd.s2s.sdk.core;

import com.yd.common.pojo.AdInfoPoJo;

/**
 * Settings of the S2S module. An app may set an interceptor that takes over ad clicks.
 */
public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    public Interceptor interceptor;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public interface Interceptor {
        void intercept(AdInfoPoJo ad);
    }
}
