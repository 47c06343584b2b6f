/*
 * One ad or guide entry used by HomeInit and HomeData, with image, link, jump type and product
 * identifiers.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 平台初始化-广告实体类
 *
 */
public class HomeInitAd {

    public String adImg;
    public long adId;
    public String title;
    public String url;
    public String htmlAddress;
    public int jumpType;
    public String merId;
    public String productId;
    public String storeId;
}
