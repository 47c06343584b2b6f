/*
 * A public-field row for one withdrawal. cashApplyTime is a long, and cashStatus is an int code.
 */
package com.quadefen.multipro.tixian.entity;

/**
 * 提现记录
 */
public class TixianRecord {
    public long cashId;
    public long cashApplyTime;
    public double cashMoney;
    public double cashMoneyTax;
    public double cashMoneyReal;
    //1 处理中 2 提现成功 3 被驳回
    public int cashStatus;
    public String payImg;
    public String transactionId;
    public String rejectExplain;
}
