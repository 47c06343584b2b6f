/*
 * Carries the home screen payload as public fields: navigation items, ads, stores, revenue
 * entries, and point, divert and share products, with their title strings and an unread count. No
 * list is initialised, so each one stays null until it is assigned.
 */
package com.quadefen.multipro.home.entity;

import com.quadefen.multipro.database.StoreBean;
import com.quadefen.multipro.main.entity.NavigationBean;
import com.quadefen.multipro.point.entity.PointGoodItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: 首页数据实体类
 *
 */
public class HomeData {

    public String openWinType;
    public int unreadMsgCount;
    public List<NavigationBean> desktopList;
    public ArrayList<HomeInitAd> sysAds;
    public ArrayList<StoreBean> merchantInfos;
    public ArrayList<StoreBean> recentMerchantInfos;
    public ArrayList<StoreNearbyBean> nearbyStoreInfos;
    public ArrayList<StoreNearbyBean> storeInfos;
    public ArrayList<HomeShouyiList> revenueInfos;
    /**
     * Paired with integralName and integralSubtitle; the divert and share lists follow the same
     * list, name and subtitle pattern.
     */
    public ArrayList<PointGoodItem> integralProductInfos;
    public String integralName;
    public ArrayList<DaoliuBean> divertProductInfos;
    public String divertName;
    public ArrayList<ShareBean> shareProductInfos;
    public String shareName;
    public String shareSubtitle;
    public String integralSubtitle;
    public String divertSubtitle;
}
