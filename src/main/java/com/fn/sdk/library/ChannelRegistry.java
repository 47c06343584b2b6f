package com.fn.sdk.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel identifier to the adapter class that serves it. A channel with no adapter here cannot be
 * requested.
 */
public enum ChannelRegistry {
    INSTANCE;

    private final Map<String, Class<? extends AdChannelBase>> channels = new HashMap<>();

    public synchronized void register(String channelType, Class<? extends AdChannelBase> adapter) {
        channels.put(channelType, adapter);
    }

    public synchronized Class<? extends AdChannelBase> findChannel(String channelType) {
        return channels.get(channelType);
    }
}
