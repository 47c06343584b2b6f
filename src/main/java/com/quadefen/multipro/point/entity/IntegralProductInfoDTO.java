/*
 * Serializable holder of one points-redeemable product's data: image, purchase limits, merchant,
 * store and product ids, points price and current price, all as public mutable fields.
 */
package com.quadefen.multipro.point.entity;

import java.io.Serializable;

public class IntegralProductInfoDTO implements Serializable {

    public static final long serialVersionUID = 1L;

    public String productImg;

    public int limitNum;//商品限购

    public int limitPersonNum;//客户数

    public long merId;

    public long productId;

    public double productIntegralPrice;//商品积分的价值

    public String productName;

    public String productPackage;

    public double productPrice;//商品现价值

    public long storeId;

}
