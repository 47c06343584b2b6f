package com.quadefen.multipro.tixian.entity;

/**
 * 提现收款账号（微信/支付宝/银行卡）
 */
public class AcountBean {
    //收款人
    public String payee;
    //账号
    public String account;
    //收款码
    public String qrCode;
    //开户行
    public String bank;
}
