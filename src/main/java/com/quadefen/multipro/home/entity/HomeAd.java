/*
 * One advertisement entry as held in HomeInit.sysAdList; every field starts null.
 */
package com.quadefen.multipro.home.entity;

import java.util.ArrayList;

/**
 * Class: 首页广告实体类
 *
 */
public class HomeAd {

    public String advertisementId;
    public String advertisementType;
    public String appId;
    //附加参数：海报广告的广告id
    public ArrayList<String> advertisementIdList;
}
