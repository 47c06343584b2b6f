package com.fn.sdk.library;

/**
 * Per-channel options of a task; none are set by the strategies in use.
 */
public class ChannelSettings {
}
