/*
 * Gathers a balance, two payment type ints, two explanation strings and lists of AddCoinBean,
 * WalletDetailItem and WalletTabBean entries.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

/**
 * 我的钱包
 */
public class WalletData {
    //余额
    public double accountMoney;
    //阿里支付****(尾号) 切换
    public int aliPayType;
    //微信支付****(尾号) 切换
    public int wxPayType;

    public String walletPurchaseExplain;
    public ArrayList<AddCoinBean> walletRecharges;
    public String walletExplain;
    public ArrayList<WalletDetailItem> walletDetailList;
    public ArrayList<WalletTabBean> walletTypeList;
}
