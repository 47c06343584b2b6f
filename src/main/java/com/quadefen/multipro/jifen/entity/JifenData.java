/*
 * Plain data holder for an exchange order preview: the receiver and pickup-store addresses, the
 * delivery method, the listed exchange items and a tip string.
 */
package com.quadefen.multipro.jifen.entity;

import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.shop.entity.ShopAddress;

import java.util.ArrayList;

public class JifenData {
    //预览页面数据
    public AddressBean receiverInfo;//收货人信息
    public ShopAddress storeInfo;//集货地址信息
    /**配送方式**/
    public String pickUpGoodsMethod;
    public ArrayList<JifenGoodItem> activityProductList;
    public String tip;
}
