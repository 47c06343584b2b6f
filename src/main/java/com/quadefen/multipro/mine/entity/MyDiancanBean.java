/*
 * One order record holding a desk number, store fields, a state, totals and the MenuOrder lines it
 * contains.
 */
package com.quadefen.multipro.mine.entity;

import com.quadefen.multipro.diancan.entity.MenuOrder;

import java.util.ArrayList;

public class MyDiancanBean {

    /**
     * desktopNo : A1170015
     * storeId : fbcf412d8e5f41539944eb47af0b8cf8
     * moneySale : 0.0
     * dinnerState : 1
     * createTime : 1598251230000
     * storeImage : http://203.0.113.11:5003/Public/e7d75fb9dcc74f99877b9e0bbf4bb789.png
     * productInfos : [{"orderDetailId":"fb792dd8a76e4579a11282dfe69f192d","productId":"d87b7ede4ba0488baf9099463fe4ef55","merId":"5cd53c12609f42ec91915a39272697dd","productType":3,"productCoverImg":"http://203.0.113.11:5003/Public/2bd9e84bf3d544d9bb7b13484e7fb034.png","retailPrice":15,"skuImg":"","productName":"麻辣烫","skuAttrVals":"","productNum":1,"productTotalAmount":15,"deductionMarketingFee":0,"moneyActualPaid":15,"marketingId":"","marketingType":0,"marketingDetailId":"","integralRetailPrice":0}]
     * productTotalNum : 1
     * orderNo : 20200824001
     * totalFee : 15.0
     * payableFee : 15.0
     * storeName :
     */

    public String desktopNo;
    public String storeId;
    public int dinnerState;
    /**
     * Kept as a long because a 13-digit value such as the sample's 1598251230000 is larger than
     * the int maximum of 2147483647.
     */
    public long createTime;
    public String storeImage;
    /**
     * Stored separately from productInfos, so it is never recomputed from the list and can differ
     * from the list's size.
     */
    public int productTotalNum;
    public String orderNo;
    /**
     * Both fees are doubles; in the sample, totalFee and payableFee are both 15.0.
     */
    public double totalFee;
    public double payableFee;
    public String storeName;

    public ArrayList<MenuOrder> productInfos;
}
