/*
 * Plain holder for one group entry: its tgId, a user's name and portrait, needNumber and endTime.
 */
package com.quadefen.multipro.groupbuy.entity;

public class QuickGroup {

    public String tgId;
    public String userName;
    public String userPortrait;
    public int needNumber;
    public long endTime;
}
