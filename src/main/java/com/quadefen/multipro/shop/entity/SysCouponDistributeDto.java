package com.quadefen.multipro.shop.entity;

import java.util.ArrayList;

/**
 * One page of the user's coupons (coupon/pageByUserId); the rows are in records.
 */
public class SysCouponDistributeDto {
    private ArrayList<Records> records;//优惠券列表

    public ArrayList<Records> getRecords() {
        return records;
    }
}
