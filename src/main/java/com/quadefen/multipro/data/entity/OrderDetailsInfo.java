/*
 * Holds a full order as text: identity and status, delivery and express details, the receiver and
 * map position, the fee breakdown, the payment reference and a series of timestamps, plus the
 * ordered goods list. Nothing is computed here; every getter returns its value unchanged.
 */
package com.quadefen.multipro.data.entity;

import java.util.List;

/**
 * An order with its goods, fees and times (times as millisecond text).
 */
public class OrderDetailsInfo {
    private String orderNo;
    private String orderType;
    /**
     * Two status fields, orderConductStatus and orderStatusDeliveryType, are kept side by side,
     * and the class does not combine them.
     */
    private String orderConductStatus;
    private String orderStatusDeliveryType;
    /**
     * deliveryType, deliveryCode and shape are plain text, and the class gives them no meaning.
     */
    private String deliveryType;
    private String deliveryCode;
    private String shape;
    private String expressNo;
    private String expressType;
    private String orderMemo;
    private String receiverUserName;
    /**
     * The field and its getter are spelled recerverPhone, so anything that matches by name must
     * use that spelling.
     */
    private String recerverPhone;
    private String receiverAddress;
    /**
     * Coordinates are text, so map code has to parse them before use.
     */
    private String longitude;
    private String latitude;
    /**
     * The fee fields (product total, distribution, coupon, wallet, points used and total) are
     * separate texts, and the class neither sums them nor checks that they agree.
     */
    private String productTotalFee;
    private String distributionFee;
    private String couponFee;
    private String walletFee;
    private String integralNumPay;
    private String totalFee;
    private String payTransNo;
    /**
     * systemTime sits with the order's own times, all as millisecond text, so working out a gap
     * between two of them needs parsing to numbers first.
     */
    private String systemTime;
    private String endTime;
    private String createTime;
    private String payTime;
    private String confirmTime;
    private String deliveryTime;
    private String receivedGoodsTime;
    private String cancelTime;
    /**
     * The goods lines use a separate entity type, and the list stays null unless something fills
     * it.
     */
    private List<OrderListGoodsDetailsInfo> productInfoList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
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

    public String getDeliveryCode() {
        return deliveryCode;
    }

    public String getShape() {
        return shape;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getOrderMemo() {
        return orderMemo;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public String getRecerverPhone() {
        return recerverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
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

    public String getCouponFee() {
        return couponFee;
    }

    public String getWalletFee() {
        return walletFee;
    }

    public String getIntegralNumPay() {
        return integralNumPay;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getPayTransNo() {
        return payTransNo;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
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
