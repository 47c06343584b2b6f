/*
 * Holds one check-in banner entry's points amount, rule text, image and name.
 */
package com.quadefen.multipro.point.entity;

/**
 * 签到广告 轮播图
 */

public class SignAd {

    public int signIntegralNum;
    public String ruleExplain;
    public String signImg;
    public String word;
    public String signName;
}
