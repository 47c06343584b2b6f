/*
 * Payment response for an order, with one optional payload for each payment channel.
 */
package com.quadefen.multipro.shop.entity;

public class ZhifuData {
    public String orderNo;//订单id
    public Wechat weChatPayInfoDTO;//微信支付信息
    public Alizfb zfbPayInfoDTO;//支付宝支付信息
    public H5PayInfo h5PayInfoDTO;//H5支付信息
}
