/*
 * Carries a receiver's name, phone, district, address and coordinates, filled by Gson from the
 * JSON keys in the annotations and read or changed through plain accessors. Unlike several sibling
 * classes it is not Serializable.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class ReceiverInfo {
    /**
     * latitude and longitude are text, so callers must parse them; Double.parseDouble("31.2")
     * gives 31.2, and a null value makes parseDouble throw NullPointerException.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("receiverAddress")
    private String receiverAddress;
    @SerializedName("receiverDistrict")
    private String receiverDistrict;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("receiverPhone")
    private String receiverPhone;
    @SerializedName("longitude")
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverDistrict() {
        return receiverDistrict;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverDistrict(String receiverDistrict) {
        this.receiverDistrict = receiverDistrict;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

}
