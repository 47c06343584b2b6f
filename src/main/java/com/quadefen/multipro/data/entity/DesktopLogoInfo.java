/*
 * Holds a home shortcut's icon, title, jump type and jump parameter, all as text. They are read
 * through getters only, with no constructor or setters.
 */
package com.quadefen.multipro.data.entity;

/**
 * A shortcut icon of the home page.
 */
public class DesktopLogoInfo {
    private String desktopLogo;
    private String desktopTitle;
    private String jumpType;
    private String jumpParam;

    public String getDesktopLogo() {
        return desktopLogo;
    }

    public String getDesktopTitle() {
        return desktopTitle;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpParam() {
        return jumpParam;
    }
}
