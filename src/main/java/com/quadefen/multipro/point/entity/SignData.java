/*
 * Gathers in one object everything a check-in screen shows. That covers the disclaimer and rule
 * text, the user's points totals and rank, and this week's per-day check-in state as SignDate
 * items. It also holds redeemable products as PointGoodItem items, two SignActive activity lists
 * and SignAdId advertisement links.
 */
package com.quadefen.multipro.point.entity;

import java.util.ArrayList;

/**
 * 签到数据
 */
public class SignData {

    public String exemption;                                               //免责声明
    public ArrayList<PointGoodItem> integralProductInfos;                  //积分商品列表
    public int isShow;                                                     //是否在首页显示签到
    public ArrayList<SignActive> signActivityListInfos;                    //签到活动展示
    public ArrayList<SignActive> signActivityShopListInfos;                //签到商家活动展示
    public String updateRate;                                              //比上周涨了或跌了
    public String ruleExplain;                                             //规则说明
    /**
     * Held as a String while signDay is an int, so the two day counts cannot be compared without
     * parsing this one first.
     */
    public String allSignDay;                                              //累计签到天数
    public int useIntegral;                                                //可使用积分
    public int isSigned;                                                   //是否签到过
    public ArrayList<SignDate> weekSignInfos;                              //本周的签到情况
    public String integralSubtitle;                                        //积分明细
    public String integralName;                                            //积分信息
    public String phoneNum;                                                //电话号码
    public int signDay;                                                    //已经签到的天数
    public int rank;                                                       //排名
    public ArrayList<SignAdId> signList;                                   //签到的广告
    public int cumulativeIntegral;                                         //累计积分
}
