/*
 * Describes one sale navigation entry. The jump type decides whether jumpUrl names a page or a web
 * address, and whether the product fields carry values. Getters and setters only copy values and
 * never check the pairing described on the fields.
 */
package com.quadefen.multipro.home.entity;

public class IndexSaleNavDTO {

    private static final long serialVersionUID = 1L;
    /**
     * id
     */
    private long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 图片地址
     */
    private String imgUrl;

    /**
     * 1：跳转页面 2：跳转h5
     */
    private int jumpType;

    /**
     * jumpType为1时，需要填写RN页面名称，jumpType为2时，需要填写H5地址
     */
    private String jumpUrl;

    /**
     * jumpType为1时，该字段为0
     */
    private long productType;

    /**
     * jumpType为1时，该字段为0
     */
    private String merId;

    /**
     * jumpType为1时，该字段为null
     */
    private String storeId;

    /**
     * jumpType为1时，该字段为null
     */
    private String productId;

    /**
     * The id is a long here, unlike IndexProductNavDTO's String id.
     */
    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getMerId() {
        return merId;
    }

    public String getProductId() {
        return productId;
    }

    public long getProductType() {
        return productType;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTitle() {
        return title;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Accepts any int, so values other than 1 or 2 are stored unchanged, and the product fields
     * are not cleared when switching to 1.
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * Example: with jumpType 2, jumpUrl holds an H5 address, but nothing here ties the two values
     * together.
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(long productType) {
        this.productType = productType;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
