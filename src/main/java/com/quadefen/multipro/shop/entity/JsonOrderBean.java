/*
 * One order line: product id, quantity and unit price, all set once through the constructor.
 */
package com.quadefen.multipro.shop.entity;

public class JsonOrderBean{
    public String productId;//商品code
    public int productNum;//商品数量
    public double price;//商品单价（系统为套餐时售价、会员时VIP价，普通时同普通价）

    /**
     * Stores the arguments unchanged; quantity and price are not checked.
     */
    public JsonOrderBean(String productId,int productNum,double price){
        this.productId=productId;
        this.productNum=productNum;
        this.price=price;
    }
}
