/*
 * Pairs a category id with its dictName, both read by Gson from the annotated JSON keys and kept
 * as plain text.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class ShopCategoryInfo {

    @SerializedName("dictName")
    private String dictName;
    @SerializedName("id")
    private String id;

    public String getDictName() {
        return dictName;
    }

    public String getId() {
        return id;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
