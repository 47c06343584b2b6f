/*
 * Pairs a merId with a storeId; both start null.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 附近门店-数据类
 *
 */
public class HomeStoreData {

    public String merId;
    public String storeId;
}
