package com.zj.zjsdk.platform.gdt.download;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The confirm step GDT shows before an app download, when the app sets one.
 */
public class DownloadConfirmConfig {
    public static DownloadConfirmListener downloadConfirmListener;
}
