/*
 * Public fields for one post's full detail: category names and id, product data, prices, publish
 * and transaction types, contact, address and city code, delete flag, owner id, comment count and
 * top-level comments.
 */
package com.quadefen.multipro.huanhuo.entity;

import java.util.ArrayList;

/**
 * Detail of one exchange post, with its first comments.
 */
public class HuanhuoDetail {
    public String parentCtyName;
    public String ctyName;
    public int categoryId;
    public String productName;
    public String productPackage;
    public int productNum;
    public ArrayList<String> productImgs;
    public double productTotalPrice;
    public double saleAmount;
    public int publishType;
    public int transactionType;
    public String publishExplain;
    public String productDesc;
    public String contactName;
    public String contactPhone;
    public String publishAddr;
    public String publishCityCode;
    public int isDelete;
    public String sysAppUserId;
    public int leaveCount;
    public ArrayList<HuanhuoLeave> publishSuperiorLeaveInfos;
}
