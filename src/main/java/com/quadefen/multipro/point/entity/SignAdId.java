/*
 * Pairs an advertisement's type with its id, for navigating to it.
 */
package com.quadefen.multipro.point.entity;

/**
 * 广告和商品跳转
 */

public class SignAdId {
    public String advertisementType;
    public String advertisementId;
}
