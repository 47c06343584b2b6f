package com.quadefen.multipro.shop.entity;

/**
 * WeChat payment parameters for one order, held in ZhifuData.weChatPayInfoDTO.
 */
public class Wechat{
    public String timeStart;//微信官方返回时间戳
    public String orderNo;//订单号
    public String backTradeType;//支付环境，如“APP”
    public String backSign;//签名
    public String backPrepayId;//预支付交易会话ID官方
    public String backNonceStr;//随机字符串官方
}
