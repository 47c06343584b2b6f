package com.quadefen.multipro.invite.entity;

/**
* 贡献点对象
*
*/
public class DevotePointBean {
    public int contributionTotal;//贡献榜总积分

    /**
     * A row click opens the contributor detail only when this id is non-null.
     */
    public String recommendationUserId;//贡献人id
    public int lasterDevote;//最近贡献
    public String userAccount;//贡献人账号
}
