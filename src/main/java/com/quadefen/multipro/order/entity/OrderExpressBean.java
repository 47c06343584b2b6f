/*
 * One tracking entry: a numeric time value paired with its process text.
 */
package com.quadefen.multipro.order.entity;

public class OrderExpressBean {
    public long time;//时间
    public String processInfo;
}
