package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Detail of one goods order (community/orderinfo/getOrderDetails); every value is kept as the text received.
 */
public class OrderDetailsInfo {
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("orderConductStatus")
    private String orderConductStatus;
    @SerializedName("orderStatusDeliveryType")
    private String orderStatusDeliveryType;
    @SerializedName("deliveryType")
    private String deliveryType;
    @SerializedName("expressNo")
    private String expressNo;
    @SerializedName("expressType")
    private String expressType;
    @SerializedName("orderType")
    private String orderType;
    @SerializedName("deliveryCode")
    private String deliveryCode;
    @SerializedName("systemTime")
    private String systemTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("recerverPhone")
    private String recerverPhone;
    @SerializedName("receiverAddress")
    private String receiverAddress;
    @SerializedName("receiverUserName")
    private String receiverUserName;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("productTotalFee")
    private String productTotalFee;
    @SerializedName("distributionFee")
    private String distributionFee;
    @SerializedName("integralNumPay")
    private String integralNumPay;
    @SerializedName("couponFee")
    private String couponFee;
    @SerializedName("walletFee")
    private String walletFee;
    @SerializedName("orderMemo")
    private String orderMemo;
    @SerializedName("totalFee")
    private String totalFee;
    @SerializedName("shape")
    private String shape;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("payTime")
    private String payTime;
    @SerializedName("payTransNo")
    private String payTransNo;
    @SerializedName("confirmTime")
    private String confirmTime;
    @SerializedName("deliveryTime")
    private String deliveryTime;
    @SerializedName("receivedGoodsTime")
    private String receivedGoodsTime;
    @SerializedName("cancelTime")
    private String cancelTime;
    @SerializedName("productInfoList")
    private List<OrderListGoodsDetailsInfo> productInfoList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderConductStatus() {
        return orderConductStatus;
    }

    public String getOrderStatusDeliveryType() {
        return orderStatusDeliveryType;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRecerverPhone() {
        return recerverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getProductTotalFee() {
        return productTotalFee;
    }

    public String getDistributionFee() {
        return distributionFee;
    }

    public String getIntegralNumPay() {
        return integralNumPay;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public String getWalletFee() {
        return walletFee;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getShape() {
        return shape;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayTransNo() {
        return payTransNo;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getReceivedGoodsTime() {
        return receivedGoodsTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public List<OrderListGoodsDetailsInfo> getProductInfoList() {
        return productInfoList;
    }
}
