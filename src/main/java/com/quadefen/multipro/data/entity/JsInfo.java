/*
 * Holds the jump type plus the merchant, product and store ids it may point to, all as text and
 * read through getters only.
 */
package com.quadefen.multipro.data.entity;

/**
 * A jump request posted by a web page.
 */
public class JsInfo {
    private String type;
    private String merId;
    private String productId;
    private String storeId;

    public String getType() {
        return type;
    }

    public String getMerId() {
        return merId;
    }

    public String getProductId() {
        return productId;
    }

    public String getStoreId() {
        return storeId;
    }
}
