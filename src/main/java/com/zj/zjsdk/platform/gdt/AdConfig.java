package com.zj.zjsdk.platform.gdt;

/**
 * Video length bounds, in seconds, asked of GDT native ads (0 = no bound).
 */
public class AdConfig {
    public static int minVideoDuration = 0;
    public static int maxVideoDuration = 0;
}
