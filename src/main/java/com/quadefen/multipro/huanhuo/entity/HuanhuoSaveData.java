package com.quadefen.multipro.huanhuo.entity;

import com.quadefen.multipro.common.entity.ImgBean;

import java.util.ArrayList;

/**
 * The publish form as saved to prefs: a draft, or a post handed over for editing (id set).
 */
public class HuanhuoSaveData {
    public String id;
    public int publishType;
    public int exchangeType;
    public int categoryType;
    public String categoryTypeName;
    public String productName;
    public String productPackage;
    public int number;
    public String totalMoneyStr;
    public String moneyStr;
    public String desStr;
    public String cityCode;
    public String cityName;
    public String lianxiName;
    public String lianxiPhone;
    public String productDesc;
    public ArrayList<ImgBean> uploadUrls;
}
