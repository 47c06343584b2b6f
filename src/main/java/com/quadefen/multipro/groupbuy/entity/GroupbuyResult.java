/*
 * Carries the state of one group-buy order as public fields: a product summary, the group size and
 * joined count, endTime alongside systemTime, and the identifiers tgId, tgActivityId and
 * tgOrderNo. It has no methods, so needNumber is stored as given and is not computed from tgNumber
 * and tgPartakeNumber.
 */
package com.quadefen.multipro.groupbuy.entity;

public class GroupbuyResult {

    public String productId;                //商品编号
    public String productName;              //商品名称
    public String productPackage;           //商品规格
    public double productSystemPrice;       //商品当前售价
    public double productPrice;             //商品市场价格
    public long endTime;                    //团购结束时间
    public String tgId;                     //团购id
    public String storeId;                  //门店id
    public int tgNumber;                    //成团人数
    public int tgPartakeNumber;             //参团人数
    public String productCoverImg;          //商品图片
    public long systemTime;                 //当前时间
    public int isPartake;                   //是否可以参团
    public int tgOrderStatus;               //团购订单状态
    public int needNumber;                  //还差几人
    public String tgActivityId;                // 订单表团购活动id
    public String tgOrderNo;
}
