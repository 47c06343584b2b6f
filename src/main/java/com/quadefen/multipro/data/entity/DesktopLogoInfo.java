package com.quadefen.multipro.data.entity;

/**
 * A shortcut icon of the home page.
 */
public class DesktopLogoInfo {
    private String desktopLogo;
    private String desktopTitle;
    private int jumpType;
    private String jumpParam;

    public String getDesktopLogo() {
        return desktopLogo;
    }

    public String getDesktopTitle() {
        return desktopTitle;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpParam() {
        return jumpParam;
    }
}
