/*
 * One recent entry with storeId, merId, store name, image and a long time.
 */
package com.quadefen.multipro.mine.entity;

public class MineRecent {
    public String storeId;
    public String merId;
    public String storeName;
    public String storeImg;
    public long time;
}
