/*
 * Groups the home payload of banners, product items and store details into one object.
 */
package com.quadefen.multipro.main.entity;

import com.quadefen.multipro.shop.entity.GoodItem;

import java.util.ArrayList;

public class HomeAllData {
    public ArrayList<HomeAd> bannerList;
    public ArrayList<GoodItem> productInfos;
    public StoreInfo storeInfo;
}
