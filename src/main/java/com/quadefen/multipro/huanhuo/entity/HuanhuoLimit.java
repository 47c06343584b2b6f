package com.quadefen.multipro.huanhuo.entity;

/**
 * Publish quota: surplusNum 0 = none left, -1 = unlimited.
 */
public class HuanhuoLimit {
    public int surplusNum;
    public String tip;
    public String ruleExplain;
}
