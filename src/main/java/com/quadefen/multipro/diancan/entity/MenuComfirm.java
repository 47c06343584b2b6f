/*
 * Groups ordered product lines with the total and member price, plus the ordering user's name and
 * portrait.
 */
package com.quadefen.multipro.diancan.entity;

import java.util.ArrayList;

public class MenuComfirm {
    public ArrayList<MenuOrder> dinnerOrderProducts;
    public double totalPrice;
    public String userName;
    public String userPortrait;
    public double vipPrice;
}
