/*
 * Public-field holder for one check-in activity entry. advertisementId and advertisementNewId
 * start as empty strings and isEnabled starts as true, so these keep those values when nothing
 * assigns them.
 */
package com.quadefen.multipro.point.entity;

/**
 * 签到活动
 */

public class SignActive {

    public boolean activeflag;
    public String advertisementType;
    public int browseNum;
    public String productType;
    public int isSign;
    public String productId;
    public boolean norm;
    public String storeId;
    public String explain;
    public String signImg;
    public String validityTime;
    public String buyButtonName;
    public String videoAddress;
    public String advertisementId = "";
    public String merId;
    public int signType;
    public boolean isEnabled = true;
    public String advertisementNewId = "";
    public String signExplain;
    public String id;
}
