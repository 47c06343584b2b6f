/*
 * Backs a personal centre view, combining grade and expiry fields, counters, recent orders,
 * shop-opening flags, MineNav entries and order counts.
 */
package com.quadefen.multipro.mine.entity;

import com.quadefen.multipro.home.entity.PersonalOrderCountDTO;

import java.util.ArrayList;

/**
 * 我的中心
 */
public class MineHomeData {
    public String gradeName;
    public String gradeImg;
    public long expireTime;
    //是否最高级别（Tips：是最高级别则无到期时间）：0：否，1：是
    public int isHighest;
    //浏览记录
    public long browseCount;
    //我的收藏
    public long collectCount;

    public ArrayList<MineRecent> recentOrders;
    public String sysCustomerPhone;
    //是否有开店权限:0：无权限（则不显示开店入口），1：有权限
    public int isAllowOpenShop;
    //开店审核状态：1:待审核|2:审核中|3:审核失败 建议填写的时候添加文字显示
    public int authenticationStatus;
    //审核状态:true驳回信息|false正常
    public Boolean checkStatus;
    public ArrayList<MineNav> sysDesktops;
    public ArrayList<PersonalOrderCountDTO> orderCountList;
}
