/*
 * Pairs a newId string with a list of AttributeInfo entries. Gson maps the JSON keys "newId" and
 * "attributeList" onto these fields, and reads the latter as a typed list rather than a string.
 */
package com.quadefen.multipro.daoliu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewIdInfo {
    @SerializedName("newId")
    private String newId;
    @SerializedName("attributeList")
    private List<AttributeInfo> attributeInfos;

    public List<AttributeInfo> getAttributeInfos() {
        return attributeInfos;
    }

    public String getNewId() {
        return newId;
    }

    public void setAttributeInfos(List<AttributeInfo> attributeInfos) {
        this.attributeInfos = attributeInfos;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }
}
