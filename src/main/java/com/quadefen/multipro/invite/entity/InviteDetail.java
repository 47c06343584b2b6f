/*
 * Invite screen data, cast from both invitation calls: own code, invitee count, inviter name and
 * account, point totals and the contribution ranking.
 */
package com.quadefen.multipro.invite.entity;

import java.util.ArrayList;

public class InviteDetail {
    public String myInvitationCode;//我的邀请码
    public int invitationTotal;//邀请总人数
    public String invitationName;//邀请我的人名字
    public String invitationAccountOrStoreName;//邀请我的人账号
    public int integralTotal;//总积分
    public int yesterdayNewplus;//昨日新增
    public int historyExchange;//历史兑换
    public ArrayList<DevotePointBean> contributionRankingList;//贡献列表
}
