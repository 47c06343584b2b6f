/*
 * Region record whose private fields sit behind plain accessors; it implements Serializable with a
 * fixed version constant.
 */
package com.quadefen.multipro.home.entity;

import java.io.Serializable;

/**
 * Class: 区域信息实体类
 *
 */
public class SysRegionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id and regionId are separate ints, each set through its own setter; neither is derived from
     * the other.
     */
    private int id;
    private int regionId;
    private String regionName;
    private int regionParentId;
    private int regionType;
    // 是否默认选中
    private boolean isSelect;

    public int getId() {
        return id;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getRegionParentId() {
        return regionParentId;
    }

    public int getRegionType() {
        return regionType;
    }

    /**
     * Under JavaBeans boolean naming, isSelect and setSelect are the accessors of a property
     * called select, while the field itself is named isSelect and starts false.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRegionParentId(int regionParentId) {
        this.regionParentId = regionParentId;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
