/*
 * Data holder of counts, a fee, two long timestamps, expireDays and surplusNumber for one record
 * row.
 */
package com.quadefen.multipro.jicun.entity;

public class JicunRecordBean {
    public int registerNumber;
    public double registerFee;
    public long registerTime;

    public int takeOutNumber;
    public long takeOutTime;
    public int expireDays;
    public int surplusNumber;

}
