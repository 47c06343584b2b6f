/*
 * Reservation result holding the time as a long, the reservation number, the product name and a
 * phone.
 */
package com.quadefen.multipro.yuyue.entity;

public class YuyueSuccess {
    public long reservationTime;
    public String reservationNo;
    public String productName;
    public String phone;
}
