package com.quadefen.multipro.data.entity;

/**
 * The ad SDK app ids the server hands out.
 */
public class AdIdInfo {
    private String tencent;
    private String zj;
    private String empower;

    public String getTencent() {
        return tencent;
    }

    public String getZj() {
        return zj;
    }

    public String getEmpower() {
        return empower;
    }
}
