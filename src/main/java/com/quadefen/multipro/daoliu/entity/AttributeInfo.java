package com.quadefen.multipro.daoliu.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One spec entry of a SKU's attribute list: the spec name and the chosen value.
 */
public class AttributeInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("value")
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
