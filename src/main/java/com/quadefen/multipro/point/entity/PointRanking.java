/*
 * Plain public-field holder for one user's row in a points ranking.
 */
package com.quadefen.multipro.point.entity;

/**
 * 积分排名信息
 */

public class PointRanking {
    public int cumulativeIntegral;
    public String phoneNum;
    public int rank;
    public String sysAppUserId;
    public String userPortrait;
}
