package com.quadefen.multipro.data.entity;

/**
 * A banner item of the points mall list.
 */
public class CustomViewsInfo {
    private String xBannerUrl;

    public String getXBannerUrl() {
        return xBannerUrl;
    }
}
