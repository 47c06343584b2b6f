/*
 * Carries a token, phone number and user id, all as strings.
 */
package com.quadefen.multipro.common.entity;

public class WebUserInfo {
    public String token;
    public String phone;
    public String userId;
}
