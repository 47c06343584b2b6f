/*
 * Holds an image string and a name; MineData keeps one of these as gradeInfo.
 */
package com.quadefen.multipro.mine.entity;

public class MineMember {
    public String leaguerImg;
    public String leaguerName;
}
