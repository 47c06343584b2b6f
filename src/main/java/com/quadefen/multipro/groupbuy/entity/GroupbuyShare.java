package com.quadefen.multipro.groupbuy.entity;

/**
 * Plain data holder for share data. Its public fields read as 0 or null until assigned.
 */
public class GroupbuyShare {

    public String userName;             //用户姓名   <string>
    public String shareUserId;          //用户编号    <string>
    public double productSystemPrice;   //商品当前售价
    public double productPrice;         //商品市场价格
    public String tgId;
    public String productId;            //商品id  <string>
    public String productName;          //商品名称   <string>
    public String merId;                //商戶编号   <string>
    public String storeId;              //門店编号    <string>
    public int tgNumber;                //成团人数    <int>
    public String productCoverImg;      //商品图片   <string>
    public String userPortrait;         //用户头像    <string>
    public String productPackage;       //商品规格
    /**
     * Held as a String, unlike the double price fields, so it must be parsed before any
     * arithmetic.
     */
    public String integralRetailPrice;  //商品拼团积分售价   <string>
    public int type;                    //分享类型
}
