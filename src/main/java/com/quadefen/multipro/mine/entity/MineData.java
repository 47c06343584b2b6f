/*
 * Collects merPhone and merDesc, member and order counters, one MineMember as gradeInfo and a list
 * of MineNav entries.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class MineData {
    public String merPhone;
    public String merDesc;
    //是否会员:1是\n2否
    public int leaguerSign;
    public int unreadMsgCount;
    public MineMember gradeInfo;
    //交易中的订单数量
    public int pendPaymentOrderNum;
    //待完成服务的订单数量
    public int processOrderNum;
    public int isSigned;
    public ArrayList<MineNav> deskyopList;
}
