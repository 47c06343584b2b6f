/*
 * Holds one business entry: its title, category name, time, video cover and link, and poster
 * details.
 */
package com.quadefen.multipro.business.entity;

public class BusinessBean {
    public String titleContent;
    public String classifyName;
    public long createTime;
    public String videoCover;
    public String videoUrl;
    public String headUrl;
    public String userName;
}
