/*
 * Platform start-up values: a flag, a status code, two strings, a single ad, guide and system ad
 * lists, and an unread count.
 */
package com.quadefen.multipro.home.entity;

import java.util.ArrayList;

/**
 * Class: 平台初始化参数
 *
 */
public class HomeInit {

    public boolean adOpen;
    public int status;
    public String token;
    public String encryCode;
    public HomeInitAd sysAd;
    public ArrayList<HomeInitAd> guideAds;
    public ArrayList<HomeAd> sysAdList;
    public int unreadMsgCount;
}
