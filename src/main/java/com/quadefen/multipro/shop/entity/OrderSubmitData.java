/*
 * Order-submit data: fees, coupon count and choice, pickup store or delivery address, and the
 * products being ordered.
 */
package com.quadefen.multipro.shop.entity;

import com.quadefen.multipro.address.entity.AddressBean;

import java.util.ArrayList;

public class OrderSubmitData {
    // vip会员账户余额
    public double accountSurplus;
    //优惠券抵扣金额
    public double couponFee;
    //可用优惠券数量
    public int couponNum;
    //起送费
    public double minSendFee;
    //限制金额
    public double minStartSendFee;
    //选中优惠券id
    public long distributeId;
    //配送费
    public double sendGoodsFee;
    //门店信息
    public  ShopAddress storeInfo;
    //tip
    public String tip;
    public ArrayList<GoodItem> productInfoList;
    public String pickUpGoodsMethod;
    //用户收货地址
    public AddressBean receiverInfo;

    /**
     * A single item rather than a list, unlike productInfoList.
     */
    public GoodItem passCheckProductInfoDTO;
}
