/*
 * One month's response: reservable dates plus the time slots sent with them.
 */
package com.quadefen.multipro.yuyue.entity;

import java.util.ArrayList;

/**
 * 预约时间
 */
public class YuyueData {
    public ArrayList<YuyueStatus> dateList;
    public ArrayList<YuyueTime> timeList;
}
