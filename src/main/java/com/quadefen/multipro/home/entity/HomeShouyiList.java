/*
 * One entry of HomeData.revenueInfos: text, portrait, type code and creation time.
 */
package com.quadefen.multipro.home.entity;

public class HomeShouyiList {

    public String information;
    public String userPortrait;
    public int noticeInfoType;
    public long createTime;
}
