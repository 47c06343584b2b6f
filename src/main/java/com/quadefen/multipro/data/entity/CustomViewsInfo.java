package com.quadefen.multipro.data.entity;

/**
 * One image of the points mall banner (XBanner model): the URL the banner loads.
 */
public class CustomViewsInfo {
    private final String url;

    public CustomViewsInfo(String url) {
        this.url = url;
    }

    public String getXBannerUrl() {
        return url;
    }
}
