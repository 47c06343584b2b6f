package com.quadefen.multipro.shop.entity;

public class ShopAddress {
    public long id;//门店id
    public String storeAddr;// 门店地址
    public String storeName;// 门店名称
    public String storePhone;// 门店电话
}
