/*
 * Gathers query criteria for goods, namely category id, product name, recommendIndex, shop id and
 * shop category id, under the JSON keys in the annotations. Callers set only the criteria they
 * need.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class ShopGoodsInfoCondition {

    /**
     * Unset fields stay null, and with Gson's default settings null fields are omitted from the
     * JSON output, so only the criteria actually set appear in it.
     */
    @SerializedName("categoryId")
    private String categoryId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("recommendIndex")
    private String recommendIndex;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("shopCategoryId")
    private String shopCategoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public String getProductName() {
        return productName;
    }

    public String getRecommendIndex() {
        return recommendIndex;
    }

    public String getShopCategoryId() {
        return shopCategoryId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRecommendIndex(String recommendIndex) {
        this.recommendIndex = recommendIndex;
    }

    public void setShopCategoryId(String shopCategoryId) {
        this.shopCategoryId = shopCategoryId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
