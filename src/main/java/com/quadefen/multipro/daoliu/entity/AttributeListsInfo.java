/*
 * Holds one product's attribute list as a single string together with a product id. Gson fills
 * newId from the JSON key "productId", so the field name and the JSON name differ.
 */
package com.quadefen.multipro.daoliu.entity;

import com.google.gson.annotations.SerializedName;

public class AttributeListsInfo {
    @SerializedName("attributeList")
    private String attributeList;
    @SerializedName("productId")
    private String newId;
    public String getAttributeList() {
        return attributeList;
    }

    public String getNewId() {
        return newId;
    }

    public void setAttributeList(String attributeList) {
        this.attributeList = attributeList;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }
}
