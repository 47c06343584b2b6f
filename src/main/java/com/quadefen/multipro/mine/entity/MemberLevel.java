/*
 * Three string fields, a leaguerName and two image strings, with no logic.
 */
package com.quadefen.multipro.mine.entity;

public class MemberLevel {
    public String leaguerName;
    public String memberImgUrl;
    public String memberLevelImg;
}
