/*
 * One day's entry in a week of check-ins: its date, points and signed state.
 */
package com.quadefen.multipro.point.entity;

/**
 * 签到日期 星期
 */
public class SignDate {

    public String date;
    public String integralNum;
    public int isSigned;
}
