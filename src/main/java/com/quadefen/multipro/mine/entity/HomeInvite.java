/*
 * Bundles invite titles, a code, links, a QR code string and a list of HomeUserInvite entries;
 * only shareType has a default.
 */
package com.quadefen.multipro.mine.entity;

import java.util.ArrayList;

public class HomeInvite {
    public String mainTitle;
    public String subTitle;
    public String logo;
    //邀请的好友
    public int inviteCount;
    //--邀请人信息
    public String userInvitedMe;
    public String invitationCode;
    //分享类型[1代表链接、2图片]
    public String shareType="1";
    //邀请规则
    public String ruleExplain;
    //邀请人信息
    public String inviteMsg;
    public String inviteInfo;
    public String referralLink;
    public ArrayList<HomeUserInvite> inviteUserInfos;
    public String invitationQrCode;

}
