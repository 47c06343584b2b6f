/*
 * Holds a payable fee as a double and a remark string, nothing more.
 */
package com.quadefen.multipro.mine.entity;

/**
 * 购买会员V
 */
public class ChongzhiMoney {

    /**
     * payableFee : 158.0
     * remark :
     */

    public double payableFee;
    public String remark;

}
