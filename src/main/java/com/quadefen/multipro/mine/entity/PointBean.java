/*
 * One detail row with an int type and quantity, a type label string, an id and a creation time.
 */
package com.quadefen.multipro.mine.entity;

public class PointBean {
    public int integralDetailType;
    public int integralDetailQuantity;
    public long createTime;
    public String integralDetailTypeStr;
    public String integralDetailId;
}
