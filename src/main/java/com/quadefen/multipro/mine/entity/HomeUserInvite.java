/*
 * Holds one user's id, name and portrait string; HomeInvite keeps a list of these in
 * inviteUserInfos.
 */
package com.quadefen.multipro.mine.entity;

public class HomeUserInvite {
    public String sysAppUserId;
    public String userName;
    public String userPortrait;
}
