/*
 * Groups banner image strings, a list of ChongzhiBean entries and the user's name, header, grade
 * and expiry; both lists stay null until assigned.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

/**
 * 充值会员首页
 */
public class ChongzhiHome {
    public ArrayList<String> bannerList;
    public ArrayList<ChongzhiBean> ruleListDTOS;
    public String ruleExplain;
    public String userHeader;
    public String userName;
    public long expireTime;
    public String gradeName;
}
