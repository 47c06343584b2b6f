/*
 * Builds one page request for a shop's goods. The filter condition is nested under condition, and
 * page and pageSize are sent as strings.
 */
package com.quadefen.multipro.data.request;

import com.quadefen.multipro.data.entity.ShopGoodsInfoCondition;
import com.google.gson.annotations.SerializedName;

/**
 * 分页 请求体
 */
public class ShopGoodsInfoRequest {

    @SerializedName("condition")
    private ShopGoodsInfoCondition shopGoodsInfoCondition;

    @SerializedName("page")
    private String page;

    @SerializedName("pageSize")
    private String pageSize;

    /**
     * The class has no setters, so a new object is built for each page.
     */
    public ShopGoodsInfoRequest(ShopGoodsInfoCondition shopGoodsInfoCondition, String page, String pageSize) {
        this.shopGoodsInfoCondition = shopGoodsInfoCondition;
        this.page = page;
        this.pageSize = pageSize;
    }

}
