/*
 * Flat detail record of one reservation, with payment, contact, employee, evaluation and timing
 * fields and status codes held as ints.
 */
package com.quadefen.multipro.mine.entity;

public class YuyueDetailData {
    public String payTransNo;
    public String phone;
    public String evaluateImgs;
    public String reservationNo;
    public String reservationEmployeeName;
    public String payType;
    public String storePhone;
    public int evaluateEmployee;
    public String reservationName;
    public String evaluateContent;
    public double payableFee;
    /**
     * payTime and reservationTime are separate longs set independently, and nothing here enforces
     * any order between them.
     */
    public long payTime;
    //预约状态:0未付款 1已付款  2服务中 3服务完成 4退款中
    public int reservationStatus;
    //是否评论：1是2否
    public int evaluateStore;
    public String leaveMessage;
    //预约开始时间
    public long reservationTime;
}
