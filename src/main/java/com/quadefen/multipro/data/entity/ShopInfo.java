/*
 * Describes one shop as read from JSON: its id, name, image, address, owner phone, coordinates,
 * distance, delivery limits and prices, and an isBuy flag. Gson fills the fields by their
 * annotated keys, and every value except the flag is text, so callers parse numbers before
 * comparing or adding them. The class is Serializable with no declared serialVersionUID, so field
 * changes break reading back instances serialized earlier.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    @SerializedName("shopImg")
    private String shopImg;
    /**
     * isBuy is a boxed Boolean exposed as getBuy/setBuy. It stays null when the key is absent, and
     * unboxing that null throws NullPointerException, so test it with
     * Boolean.TRUE.equals(getBuy()).
     */
    @SerializedName("isBuy")
    private Boolean isBuy;
    @SerializedName("address")
    private String address;
    @SerializedName("perDeliveryPrice")
    private String perDeliveryPrice;
    @SerializedName("ownerPhone")
    private String ownerPhone;
    /**
     * distance, maxDeliveryDistance and the price fields hold text with no unit attached.
     * Comparing them as strings gives the wrong order, since "10" sorts before "9", so parse them
     * before any comparison.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("maxDeliveryDistance")
    private String maxDeliveryDistance;
    @SerializedName("name")
    private String name;
    @SerializedName("packagePrice")
    private String packagePrice;
    @SerializedName("startDeliveryPrice")
    private String startDeliveryPrice;
    /**
     * The coordinates are text as well and need Double.parseDouble before any distance
     * calculation; a null value makes it throw NullPointerException.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("id")
    private String id;
    @SerializedName("longitude")
    private String longitude;

    public String getAddress() {
        return address;
    }

    public Boolean getBuy() {
        return isBuy;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMaxDeliveryDistance() {
        return maxDeliveryDistance;
    }

    public String getName() {
        return name;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public String getPerDeliveryPrice() {
        return perDeliveryPrice;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getStartDeliveryPrice() {
        return startDeliveryPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuy(Boolean buy) {
        isBuy = buy;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMaxDeliveryDistance(String maxDeliveryDistance) {
        this.maxDeliveryDistance = maxDeliveryDistance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public void setPerDeliveryPrice(String perDeliveryPrice) {
        this.perDeliveryPrice = perDeliveryPrice;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public void setStartDeliveryPrice(String startDeliveryPrice) {
        this.startDeliveryPrice = startDeliveryPrice;
    }
}
