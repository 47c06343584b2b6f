/*
 * Describes one home activity block: its time window, category and type codes, validity flag, skip
 * target, image and product entries.
 */
package com.quadefen.multipro.main.entity;

import java.util.ArrayList;

public class HomeItem {
    public long activityBeginTime;
    public long activityEndTime;
    public int activityCategory;
    public int activityType;
    public String activityId;
    public String activityName;
    public int activityIsValid;
    public String subtitle;
    public int activitySkipType;
    public String activitySkipId;
    public String activitySkipUrl;
    public String activityImgUrl;
    public ArrayList<HomeItemChild> activityDetailList;
    /**
     * This field holds further HomeItem entries, so a block can carry a group of picture items of
     * the same shape.
     */
    public ArrayList<HomeItem> activityPhotoList;//图组广告
}
