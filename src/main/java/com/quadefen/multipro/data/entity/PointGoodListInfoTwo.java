/*
 * Has the same shape as PointGoodListInfo and reads listType, webUrl and listResult. Its
 * listResult elements, however, are built as PointGoodItemTwo, which has no integralRetailPrice
 * field.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGoodListInfoTwo {
    @SerializedName("listType")
    private String listType;
    /**
     * Because Gson binds elements by field type, an integralRetailPrice key inside these elements
     * is skipped rather than stored.
     */
    @SerializedName("listResult")
    private List<PointGoodItemTwo> pointGoodItems;
    @SerializedName("webUrl")
    private String webUrl;

    public String getListType() {
        return this.listType;
    }

    public List<PointGoodItemTwo> getPointGoodItems() {
        return this.pointGoodItems;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPointGoodItems(List<PointGoodItemTwo> pointGoodItems) {
        this.pointGoodItems = pointGoodItems;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
