/*
 * One reservable day: its calendar id and the day-of-month number the picker uses as a map key.
 */
package com.quadefen.multipro.yuyue.entity;

public class YuyueStatus{
    public int reservationCalendarId;
    public int reservationCalendarDate;
    public int isReservation;
}
