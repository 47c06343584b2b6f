package com.quadefen.multipro.huanhuo.entity;

import java.util.ArrayList;

/**
 * One exchange post in a list. publishType 1–4, transactionType 1–3; isDelete 0 means still on
 * sale.
 */
public class HuanhuoItem {
    public String id;
    public String createUserId;
    public String userName;
    public String userPortrait;
    public long createTime;
    public int publishType;
    public int transactionType;
    public String productName;
    public String productDesc;
    public String publishExplain;
    public double saleAmount;
    public ArrayList<String> productImgs;
    public String categoryName;
    public int productNum;
    public String publishCity;
    public int isDelete;
}
