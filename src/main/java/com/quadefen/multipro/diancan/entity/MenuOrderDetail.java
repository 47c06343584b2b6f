/*
 * Order summary combining a MenuOrderMsg header, the product lines, coupon count, discount, pay
 * flag, order time and totals.
 */
package com.quadefen.multipro.diancan.entity;

import java.util.ArrayList;

public class MenuOrderDetail {
    public int couponNum;
    public MenuOrderMsg dinnerOrderDesktop;
    public ArrayList<MenuOrder> dinnerOrderProducts;
    public double discountFee;
    public int isPay;
    public long orderTime;
    public double totalPrice;
    public double vipPrice;
}
