/*
 * Holds one shared post; imgs is the comma-separated URL string that the list splits into images.
 */
package com.quadefen.multipro.business.entity;

public class BusinessNews {
    public String content;
    public String imgs;
    public long createTime;
    public String headUrl;
    public String userName;
    public int isTop;
}
