/*
 * Builds a paged shop query for getShopListInfo. The filter condition is sent under condition,
 * with page and pageSize sent as strings.
 */
package com.quadefen.multipro.data.request;

import com.quadefen.multipro.data.entity.ShopInfoCondition;
import com.google.gson.annotations.SerializedName;

/**
 * 分页 请求体
 */
public class ShopInfoRequest {

    @SerializedName("condition")
    private ShopInfoCondition shopInfoCondition;

    @SerializedName("page")
    private String page;

    @SerializedName("pageSize")
    private String pageSize;

    public ShopInfoRequest(ShopInfoCondition shopInfoCondition, String page, String pageSize) {
        this.shopInfoCondition = shopInfoCondition;
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getPage() {
        return page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public ShopInfoCondition getShopInfoCondition() {
        return shopInfoCondition;
    }

    /**
     * Unlike the goods and order request classes, this one has setters. The same object can
     * therefore move to the next page by changing page and be sent again.
     */
    public void setPage(String page) {
        this.page = page;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setShopInfoCondition(ShopInfoCondition shopInfoCondition) {
        this.shopInfoCondition = shopInfoCondition;
    }

}
