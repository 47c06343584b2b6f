package com.yd.common.pojo;

import java.util.List;

/**
 * One advertiser of the media config; typeKey ("name_type") picks its adapter.
 */
public class Ration {
    public String typeKey;
    public String name;
    public int type;
    public double weight;
    public int advertiserId;
    public int priority;
    public int isNative;
    public List<AdPlace> adplaces;
}
