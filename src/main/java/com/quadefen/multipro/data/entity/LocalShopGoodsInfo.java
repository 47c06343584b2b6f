/*
 * Every field of this greenDAO entity is a column, with a getter and setter for the DAO to read
 * and fill. Prices and counts are stored as text, so sums and quantity changes need parsing by the
 * caller.
 */
package com.quadefen.multipro.data.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A goods line of the online-shop cart kept on the device (greenDAO table LOCAL_SHOP_GOODS_INFO).
 */
@Entity
public class LocalShopGoodsInfo {
    /**
     * A boxed Long so it can be null; inserting a row with a null id lets greenDAO assign the next
     * key.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * productId identifies the goods, while the id above only numbers the local row.
     */
    private String productId;
    private String productName;
    private String productCoverImg;
    private String specification;
    /**
     * Two prices are kept, the ordinary retail price and the member price, both as text.
     */
    private String retailPrice;
    private String memberRetailPrice;
    /**
     * goodsCount and inputNumber are separate text columns.
     */
    private String goodsCount;
    private String inputNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCoverImg() {
        return productCoverImg;
    }

    public void setProductCoverImg(String productCoverImg) {
        this.productCoverImg = productCoverImg;
    }

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getMemberRetailPrice() {
        return memberRetailPrice;
    }

    public void setMemberRetailPrice(String memberRetailPrice) {
        this.memberRetailPrice = memberRetailPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(String inputNumber) {
        this.inputNumber = inputNumber;
    }
}
