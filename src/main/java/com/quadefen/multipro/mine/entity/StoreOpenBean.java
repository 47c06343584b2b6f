/*
 * Pairs a right name with its isPossess int flag; StoreOpenData keeps a list of these.
 */
package com.quadefen.multipro.mine.entity;

public class StoreOpenBean {
    //权限 名
    public String rightsName;


    //是否拥有该权限(0:否,1:是)
    public int isPossess;
}
