package com.quadefen.multipro.point.entity;

/**
 * 签到获得的积分等信息
 */
public class SignResult {

    public String logo;                //logo   签到图片
    public int jumpType;               //跳转类型
    public String signMsg;             //签到消息
    public int signDay;                //签到的天数
    public int signIntegralNum;        //签到获得的积分
    public String shareMsg;            //分享消息
    /**
     * Defaults to 1, unlike the other ints, which default to 0 when unset.
     */
    public int friendCircle = 1;
    public String allSignDay;          //累计签到天数
    public String shareTitle;          //分享标题
    public String referralLink;        //推荐连接
}
