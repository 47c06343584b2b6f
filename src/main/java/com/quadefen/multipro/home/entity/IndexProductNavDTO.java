/*
 * Holds one navigation entry made of an id, a title and a jump address, through plain getters and
 * setters; the strings start null and nothing is checked.
 */
package com.quadefen.multipro.home.entity;

public class IndexProductNavDTO {
    private static final long serialVersionUID = 1L;
    /**
     * id
     */
    private String id;

    /**
     * 名称
     */
    private String title;

    /**
     * 连接地址(跳转地址)
     */
    private String jumpUrl;

    /**
     * Returns the static constant; no other shown code reads it.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getId() {
        return id;
    }


    public String getJumpUrl() {
        return jumpUrl;
    }


    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }



    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }


    public void setTitle(String title) {
        this.title = title;
    }

}
