package com.quadefen.multipro.mine.entity;

//钱包详情
public class WalletDetailBean {

    /**
     * accountDetailMoney : 10
     * largessMoneyNum : 10
     * payTransNo :
     * accountMoneyNum : 1
     * accountTypeValue : 1
     * createTime : 0
     * surplusAccountMoney : 10.11
     * accountTypeName :
     * accountInoutType :
     * payTypeName :
     */
    //余额出账或入账金额
    public double accountDetailMoney;
    //赠送礼券数量
    public double largessDetailMoney;
    //支付流水号
    public String payTransNo;
    //出入账备注
    public double accountMoneyNum;
    //账户明细类型或礼券明细类型编号
    public int accountTypeValue;
    public long createTime;
    //账户余额
    public double surplusAccountMoney;
    //账户明细类型或礼券明细类型名称
    public String accountTypeName;
    //余额出入账类型
    public int accountInoutType;
    //充值类型
    public String payTypeName;
}
