/*
 * Public fields with no logic. The amounts are plain doubles that are set and read directly, with
 * no rounding here.
 */
package com.quadefen.multipro.tixian.entity;

/**
 * 提现钱包首页
 */
public class TixianHome {
    //累计收益
    public double accountTotal;
    //冻结金额
    public double accountFreeze;
    //可提现金额
    public double accountSurplus;
    //属地、直接、间接收益
    public double accountTotalDependency;
    public double accountTotalDirect;
    public double accountTotalIndirect;
    public String freezeMoneyDes;
    public String ruleExplain;
}
