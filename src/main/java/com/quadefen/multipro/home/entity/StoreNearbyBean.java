/*
 * One entry of the nearby store lists in HomeData; distance is a double.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 附近门店-实体类
 *
 */
public class StoreNearbyBean {

    public String merId;
    public String storeId;
    public String storeName;
    public String storeImg;
    public double distance;
    public String storeAddr;
}
