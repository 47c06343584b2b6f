/*
 * Builds a paged shop-order query for getShopOrderList. The condition is nested under condition,
 * with string page and pageSize, and the values are fixed at construction.
 */
package com.quadefen.multipro.data.request;

import com.quadefen.multipro.data.entity.ShopOrderListCondition;
import com.google.gson.annotations.SerializedName;

/**
 * 分页 请求体
 */
public class ShopOrderListRequest {

    @SerializedName("condition")
    private ShopOrderListCondition shopOrderListCondition;

    @SerializedName("page")
    private String page;

    @SerializedName("pageSize")
    private String pageSize;

    public ShopOrderListRequest(ShopOrderListCondition shopOrderListCondition, String page, String pageSize) {
        this.shopOrderListCondition = shopOrderListCondition;
        this.page = page;
        this.pageSize = pageSize;
    }

}
