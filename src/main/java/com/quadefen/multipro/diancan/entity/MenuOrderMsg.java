/*
 * Order header: order number, desktop number and count, store id and name, payer name and creation
 * time.
 */
package com.quadefen.multipro.diancan.entity;

public class MenuOrderMsg {
    public long createTime;
    public String desktopNo;
    public int desktopProples;
    public String orderNo;
    public String payUserName;
    public String storeId;
    public String storeName;
}
