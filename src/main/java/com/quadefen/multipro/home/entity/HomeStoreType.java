/*
 * Pairs a dictName with a dictValue; both start null.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 附近门店-标签实体类
 *
 */
public class HomeStoreType {

    public String dictName;
    public String dictValue;
}
