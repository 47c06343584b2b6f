/*
 * Holds one home banner entry: cover image, jump flag, jump URL and notice id.
 */
package com.quadefen.multipro.main.entity;

public class HomeAd {
    public String coverImg;
    public int isJump;
    public String jumpUrl;
    public String noticeId;
}
