/*
 * Holds store details: image, store and merchant names, business flag, id, description, and
 * opening hours kept as strings.
 */
package com.quadefen.multipro.main.entity;

public class StoreInfo {
    public String stroeImg;
    public String storeName;
    public String merName;
    public int doBusiness;
    public String storeId;
    public String storeExplain;
    public String storeDoBusinessBeginTime;
    public String storeDoBusinessEndTime;
}
