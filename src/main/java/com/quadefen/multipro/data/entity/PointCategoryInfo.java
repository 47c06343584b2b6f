/*
 * Holds one category as an id and a display name, read from the keys id and ctyName. Like
 * PointBannerInfo, it uses the SerializedName annotation from cn.jmessage.support.
 */
package com.quadefen.multipro.data.entity;

import cn.jmessage.support.google.gson.annotations.SerializedName;

public class PointCategoryInfo {
    @SerializedName("ctyName")
    private String ctyName;
    @SerializedName("id")
    private String id;

    public String getCtyName() {
        return this.ctyName;
    }

    public String getId() {
        return this.id;
    }

    public void setCtyName(String ctyName) {
        this.ctyName = ctyName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
