/*
 * One check-in record: creation time as a long, points earned and a tip.
 */
package com.quadefen.multipro.point.entity;

/**
 * 签到记录 详情
 */

public class SignRecord {

    public long createTime;
    public int integralNumber;
    public String tip;
}
