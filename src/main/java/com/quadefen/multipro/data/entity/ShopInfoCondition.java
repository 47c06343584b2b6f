package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Condition of the shop page request: the position to sort by distance and the tab type (1 all, 2 bought).
 */
public class ShopInfoCondition {
    @SerializedName("lon")
    private String lon;
    @SerializedName("lat")
    private String lat;
    @SerializedName("type")
    private String type;

    public ShopInfoCondition() {
    }

    public ShopInfoCondition(String lon, String lat, String type) {
        this.lon = lon;
        this.lat = lat;
        this.type = type;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
