/*
 * One wallet detail row with a type name, an id, an amount, an order number, a creation time and
 * surplusAccountMoney.
 */
package com.quadefen.multipro.mine.entity;

public class WalletDetailItem {
    //账户明细类型或礼券明细类型名称
    public String accountTypeName;

    public String accountDetailId;
    public double accountMoneyNum;
    //订单编号
    public String orderNo;
    public long createTime;
    public double surplusAccountMoney;
}
