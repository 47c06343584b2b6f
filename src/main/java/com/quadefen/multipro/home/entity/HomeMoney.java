/*
 * Holds an account balance as a double together with its merId.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 首页余额实体类
 *
 */
public class HomeMoney {

    public double accountMoney;
    public String merId;
}
