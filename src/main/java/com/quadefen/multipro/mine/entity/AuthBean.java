/*
 * Plain holder of a name, a paper id and an expiry time, with no logic.
 */
package com.quadefen.multipro.mine.entity;

public class AuthBean {
    //证件id
    public String paperId;
    //过期时间
    public long endTime;
    public String name;
}
