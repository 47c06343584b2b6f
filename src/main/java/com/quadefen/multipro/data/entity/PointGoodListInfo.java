/*
 * Holds one listing as returned by Gson: a listType tag, a webUrl string, and the listResult
 * array. That array maps to the pointGoodItems field as a list of PointGoodItem objects.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointGoodListInfo {
    @SerializedName("listType")
    private String listType;
    /**
     * The field is null when the JSON lacks listResult. The getter returns this same list, not a
     * copy.
     */
    @SerializedName("listResult")
    private List<PointGoodItem> pointGoodItems;
    @SerializedName("webUrl")
    private String webUrl;

    public String getListType() {
        return this.listType;
    }

    public List<PointGoodItem> getPointGoodItems() {
        return this.pointGoodItems;
    }

    public String getWebUrl() {
        return this.webUrl;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPointGoodItems(List<PointGoodItem> pointGoodItems) {
        this.pointGoodItems = pointGoodItems;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
