package com.quadefen.multipro.shop.entity;

/**
 * Pre-payment info. Remaining pay time can be taken as endTime minus systemTime, both of which are
 * server values.
 */
public class ZhifuPreData {
    public double accountMoney;//金钱余额
    public double accountPrice;//余额支付金额
    public int aliPayType;//支付宝支付类型
    public int wxPayType;//微信
    public int isAllowWallet;//是否使用余额支付
    public int orderType;
    public long endTime;//支付结束时间
    public long systemTime;//系统时间
    public long createTime;//创建时间
}
