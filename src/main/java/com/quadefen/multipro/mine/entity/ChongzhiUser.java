/*
 * Four string fields with no logic; each one is null until it is assigned.
 */
package com.quadefen.multipro.mine.entity;

public class ChongzhiUser {

    /**
     * contactName : null
     * contactPhone :
     * contactExpain :
     * id : 1
     */
    public String contactName;
    public String contactPhone;
    public String contactExpain;
    public String id;
}
