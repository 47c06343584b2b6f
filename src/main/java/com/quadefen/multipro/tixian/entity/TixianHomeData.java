/*
 * A public-field holder with no logic. The three isBind flags are ints compared against 0 and 1,
 * not booleans.
 */
package com.quadefen.multipro.tixian.entity;

/**
 * 提现页数据，也是税点计算的返回
 */
public class TixianHomeData {
    public double minWithdrawalAmount;
    //可提现金额
    public double money;
    public String ruleExplain;
    //0 未绑定 1 已绑定
    public int isBindWx;
    public int isBindZfb;
    public int isBindBank;
    public String withdrawalTip;
    //扣税
    public double subAmount;
    //实际到账
    public double actualAmount;
}
