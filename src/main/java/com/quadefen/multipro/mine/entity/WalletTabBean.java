/*
 * Pairs the label dictName with its dictValue; both strings are null until assigned.
 */
package com.quadefen.multipro.mine.entity;

public class WalletTabBean {
    //用作参数
    public String dictValue;
    public String dictName;
}
