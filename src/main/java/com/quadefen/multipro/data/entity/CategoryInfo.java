package com.quadefen.multipro.data.entity;

/**
 * A goods category of the swap market (filter screen).
 */
public class CategoryInfo {
    private String id;
    private String ctyName;

    public CategoryInfo(String id, String ctyName) {
        this.id = id;
        this.ctyName = ctyName;
    }

    public String getId() {
        return id;
    }

    public String getCtyName() {
        return ctyName;
    }
}
