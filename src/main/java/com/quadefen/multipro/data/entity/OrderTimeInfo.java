/*
 * Pairs an operation's type name with its time, both as Strings, for one entry of an order's
 * timeline.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class OrderTimeInfo {
    @SerializedName("operateTypeName")
    private String operateTypeName;
    @SerializedName("operateTime")
    private String operateTime;

    /**
     * Sets both fields in one step, so code that builds entries by hand does not need the setters.
     * Gson fills the same two fields from the keys operateTypeName and operateTime.
     */
    public OrderTimeInfo(String operateTypeName, String operateTime) {
        this.operateTypeName = operateTypeName;
        this.operateTime = operateTime;
    }

    public String getOperateTime() {
        return this.operateTime;
    }

    public String getOperateTypeName() {
        return this.operateTypeName;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOperateTypeName(String operateTypeName) {
        this.operateTypeName = operateTypeName;
    }
}
