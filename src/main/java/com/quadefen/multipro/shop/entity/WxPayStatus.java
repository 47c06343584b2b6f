package com.quadefen.multipro.shop.entity;

/**
 * 微信充值回调数据
 */
public class WxPayStatus {
    /**
     * An unset flag reads as 0, which is neither the success nor the failure value.
     */
    public int flag;//1：成功 2：失败
    public String msg;
}
