/*
 * One message entry holding a user's name, id and portrait, a product image, the content and a
 * creation time.
 */
package com.quadefen.multipro.mine.entity;

public class HomeMsgLeave {
    public String userPortrait;
    public String userName;
    public String userId;
    public long createTime;
    public String productImg;
    public String publishInfoId;
    public String messageContent;
}
