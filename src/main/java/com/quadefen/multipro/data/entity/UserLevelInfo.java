/*
 * Holds invitePhone, leveName and level as text read from the annotated JSON keys, with plain
 * accessors.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class UserLevelInfo {
    @SerializedName("invitePhone")
    private String invitePhone;
    /**
     * The key string is leveName and the accessors use the same spelling. Changing the annotation
     * would make Gson read a different key and leave this field null.
     */
    @SerializedName("leveName")
    private String leveName;
    @SerializedName("level")
    private String level;

    public String getInvitePhone() {
        return invitePhone;
    }

    public String getLeveName() {
        return leveName;
    }

    public String getLevel() {
        return level;
    }

    public void setInvitePhone(String invitePhone) {
        this.invitePhone = invitePhone;
    }

    public void setLeveName(String leveName) {
        this.leveName = leveName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

}
