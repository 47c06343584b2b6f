/*
 * A plain public-field row: a user's name, portrait and their accountTotal.
 */
package com.quadefen.multipro.tixian.entity;

/**
 * 提点（收益）列表项
 */
public class TidianBean {
    public String userName;
    public String userPortrait;
    public double accountTotal;
}
