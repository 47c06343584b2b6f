/*
 * Groups a product summary, the receiver's AddressBean, the store's ShopAddress, the order number,
 * the group-buy activity id and a tip message into one plain object with no logic.
 */
package com.quadefen.multipro.groupbuy.entity;

import com.quadefen.multipro.address.entity.AddressBean;
import com.quadefen.multipro.shop.entity.ShopAddress;

public class GroupbuySubmitData{

    public String productId;                //商品编号
    public String productName;              //商品名称
    public String productPackage;           //商品规格
    public double productSystemPrice;       //商品当前售价
    public double productPrice;             //商品市场价格
    public String productCoverImg;          //商品图片
    public AddressBean receiverInfo;        //地址信息
    public String orderNo;                  //订单编号
    public String tgId;                     //团购活动id
    public String tip;                      //提示信息
    public ShopAddress storeInfo;
}
