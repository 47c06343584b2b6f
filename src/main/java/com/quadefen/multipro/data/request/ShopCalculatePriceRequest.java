/*
 * Holds the order data, which is the delivery address id, the shop and its name, and the chosen
 * products. Both shopCalculatePrice and shopOrderCreate send it as their JSON body.
 */
package com.quadefen.multipro.data.request;

import com.quadefen.multipro.data.entity.ShopProductInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCalculatePriceRequest {

    @SerializedName("addressId")
    private String addressId;

    @SerializedName("shopId")
    private String shopId;

    @SerializedName("shopName")
   private String shopName;

    /**
     * The field is named shopProductInfos in Java but is serialized under the key products, which
     * is the name the server expects.
     */
    @SerializedName("products")
    private List<ShopProductInfo> shopProductInfos;

    public String getAddressId() {
        return addressId;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ShopProductInfo> getShopProductInfos() {
        return shopProductInfos;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopProductInfos(List<ShopProductInfo> shopProductInfos) {
        this.shopProductInfos = shopProductInfos;
    }

}
