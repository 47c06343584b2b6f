/*
 * Address-book contact. The constructor derives simpleNumber from number, e.g. "12-34 56" becomes
 * "123456", and leaves it null for a null number.
 */
package com.quadefen.multipro.mine.entity;

/**
 * 通讯录联系人
 */
public class HomeContact {
    public String name;
    public String number;
    //去掉"-"和空格的号码，用于搜索和发短信
    public String simpleNumber;
    public String sortKey;
    //分组首字母
    public String sortLetters;

    public HomeContact(String name, String number, String sortKey) {
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
        this.simpleNumber = number == null ? null : number.replaceAll("\\-|\\s", "");
    }
}
