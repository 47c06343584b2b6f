/*
 * Built in code through its constructor rather than parsed, holding a grid entry's title, type and
 * logo. With no setters, the three values are fixed once the object is created.
 */
package com.quadefen.multipro.data.entity;

/**
 * An entry of the mine page grid.
 */
public class MineCategoryInfo {
    private String desktopTitle;
    private String desktopType;
    private String desktopLogo;

    public MineCategoryInfo(String desktopTitle, String desktopType, String desktopLogo) {
        this.desktopTitle = desktopTitle;
        this.desktopType = desktopType;
        this.desktopLogo = desktopLogo;
    }

    public String getDesktopTitle() {
        return desktopTitle;
    }

    public String getDesktopType() {
        return desktopType;
    }

    public String getDesktopLogo() {
        return desktopLogo;
    }
}
