/*
 * One contributor's account, total and today's points, with the consumption entries behind them.
 */
package com.quadefen.multipro.invite.entity;

import java.util.ArrayList;

public class DevoteDetail {
    public String contributionUserAccount;//贡献人账号
    public int contributionTotal;//贡献总分
    public int todayContribution;//今日新增
    public ArrayList<DevoteDetailItem> consumeList;//消费列表
}
