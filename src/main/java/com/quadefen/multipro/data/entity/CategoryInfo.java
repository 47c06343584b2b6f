package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One exchange-goods category; the list is passed between screens as a Serializable extra.
 */
public class CategoryInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("ctyName")
    private String ctyName;

    public CategoryInfo() {
    }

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
