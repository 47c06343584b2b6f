/*
 * One ordered product line: product id, name, count and price, plus the user who added it.
 */
package com.quadefen.multipro.diancan.entity;

public class MenuOrder {
    public String productId;
    public String productName;
    public int productNum;
    public double productPrice;
    public String userId;
    public String userName;
    public String userPortrait;
}
