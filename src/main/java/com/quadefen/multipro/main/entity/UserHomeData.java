/*
 * Aggregates the user home payload: all products, banners, activity blocks, divert products,
 * navigation shortcuts and store details.
 */
package com.quadefen.multipro.main.entity;

import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.shop.entity.GoodItem;

import java.util.ArrayList;

public class UserHomeData {
    public ArrayList<GoodItem> productAll;
    public ArrayList<HomeAd> bannerList;
    public ArrayList<HomeItem> activityList;
    public ArrayList<DaoliuBean> divertProductInfos;
    public ArrayList<NavigationBean> desktopList;
    public StoreInfo storeInfo;
}
