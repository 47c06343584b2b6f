/*
 * One consumption entry: its time, amount spent and points contributed.
 */
package com.quadefen.multipro.invite.entity;

public class DevoteDetailItem {

    public long consumeTime;
    public double consumeAmountBig;//消费金额
    public int replyIntegral;//贡献的积分
}
