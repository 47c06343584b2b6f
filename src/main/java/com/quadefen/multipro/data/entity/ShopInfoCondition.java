/*
 * Carries the filter for a shop-list query: longitude, latitude and shop type, all as strings that
 * are set in the constructor and can be replaced through setters.
 */
package com.quadefen.multipro.data.entity;

/**
 * Filter of the online shop list: location and shop type.
 */
public class ShopInfoCondition {
    private String longitude;
    private String latitude;
    private String type;

    /**
     * Stores the arguments as given without checks, so null or non-numeric coordinates pass
     * through unchanged.
     */
    public ShopInfoCondition(String longitude, String latitude, String type) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.type = type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
