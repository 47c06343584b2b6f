/*
 * One time slot. The picker shows reservationTime and enables the slot when isReservation is 1.
 */
package com.quadefen.multipro.yuyue.entity;

public class YuyueTime {
    public int reservationTimeId;
    public String reservationTime;
    public int isReservation;
}
