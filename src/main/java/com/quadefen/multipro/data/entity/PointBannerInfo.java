/*
 * Describes one banner entry: its image, the product it points to by productId, merId and storeId,
 * and an embedded ProductDetailDTO read from the productDetailDTO key.
 */
package com.quadefen.multipro.data.entity;

import cn.jmessage.support.google.gson.annotations.SerializedName;

public class PointBannerInfo {
    @SerializedName("adImg")
    private String adImg;
    @SerializedName("merId")
    public String merId;
    @SerializedName("productDetailDTO")
    private ProductDetailDTO productDetailDTO;
    @SerializedName("productId")
    public String productId;
    @SerializedName("storeId")
    public String storeId;

    public String getAdImg() {
        return this.adImg;
    }

    public String getMerId() {
        return this.merId;
    }

    public ProductDetailDTO getProductDetailDTO() {
        return this.productDetailDTO;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setProductDetailDTO(ProductDetailDTO productDetailDTO) {
        this.productDetailDTO = productDetailDTO;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
