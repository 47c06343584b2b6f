/*
 * Holds a store's id, name, address and phone as text, filled by Gson from the annotated keys.
 * None of the values is checked, so any of them is null when its key is absent.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class StoreInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("storeName")
    private String storeName;
    @SerializedName("storeAddr")
    private String storeAddr;
    @SerializedName("storePhone")
    private String storePhone;

    public String getId() {
        return id;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }
}
