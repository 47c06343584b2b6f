/*
 * Holds one order as Gson reads it from JSON. Each field is filled from the key named in its
 * @SerializedName annotation, and orderDetails carries the order's line items as
 * OrderListGoodsDetailsInfo objects. Every scalar, including totals, codes and times, is kept as a
 * String, so callers parse or format these values themselves. The getters and setters only read
 * and write the fields, with no checks, so a key absent from the JSON leaves its field null until
 * a setter runs.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderItemInfo {
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("dbName")
    private String dbName;
    /**
     * deliveryCode is public while the other fields are private. Writing it directly and calling
     * setDeliveryCode have the same effect, because the setter is a plain assignment.
     */
    @SerializedName("deliveryCode")
    public String deliveryCode;
    @SerializedName("deliveryType")
    private String deliveryType;
    @SerializedName("expressNo")
    private String expressNo;
    @SerializedName("expressType")
    private String expressType;
    @SerializedName("merId")
    private String merId;
    @SerializedName("merNo")
    private String merNo;
    @SerializedName("orderConductStatus")
    private String orderConductStatus;
    /**
     * Line items of the order. The field is null when the JSON has no orderDetails key; otherwise
     * Gson builds each element from the matching object in the JSON array.
     */
    @SerializedName("orderDetails")
    private List<OrderListGoodsDetailsInfo> orderDetails;
    /**
     * orderId and orderNo come from separate JSON keys and are stored independently, and nothing
     * here keeps them consistent with each other.
     */
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("orderStatusDeliveryType")
    private String orderStatusDeliveryType;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("shape")
    private String shape;
    @SerializedName("storeId")
    private String storeId;
    /**
     * The total is kept as text: a JSON value 12.50 or "12.50" arrives as the string "12.50", so
     * any arithmetic needs parsing first.
     */
    @SerializedName("totalFee")
    private String totalFee;
    @SerializedName("userId")
    private String userId;

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDbName() {
        return this.dbName;
    }

    public String getDeliveryCode() {
        return this.deliveryCode;
    }

    public String getDeliveryType() {
        return this.deliveryType;
    }

    public String getExpressNo() {
        return this.expressNo;
    }

    public String getExpressType() {
        return this.expressType;
    }

    public String getMerId() {
        return this.merId;
    }

    public String getMerNo() {
        return this.merNo;
    }

    public String getOrderConductStatus() {
        return this.orderConductStatus;
    }

    /**
     * Returns the list object held by the field itself, so changes made through it alter this
     * order's details.
     */
    public List<OrderListGoodsDetailsInfo> getOrderDetails() {
        return this.orderDetails;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOrderStatusDeliveryType() {
        return this.orderStatusDeliveryType;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getShape() {
        return this.shape;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public String getTotalFee() {
        return this.totalFee;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setOrderConductStatus(String orderConductStatus) {
        this.orderConductStatus = orderConductStatus;
    }

    /**
     * Stores the given list as is, without copying it; a null argument clears the details.
     */
    public void setOrderDetails(List<OrderListGoodsDetailsInfo> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatusDeliveryType(String orderStatusDeliveryType) {
        this.orderStatusDeliveryType = orderStatusDeliveryType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
