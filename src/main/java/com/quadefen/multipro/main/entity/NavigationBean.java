/*
 * Holds one navigation shortcut with its id, logo and title. These are exposed both as public
 * fields and through plain getters and setters.
 */
package com.quadefen.multipro.main.entity;

public class NavigationBean {
    public int desktopId;
    public String desktopLogo;
    public String desktopTitle;

    public int getDesktopId() {
        return desktopId;
    }

    public String getDesktopLogo() {
        return desktopLogo;
    }

    public String getDesktopTitle() {
        return desktopTitle;
    }

    /**
     * Setters assign without checks, so null logo or title values are kept as given.
     */
    public void setDesktopId(int desktopId) {
        this.desktopId = desktopId;
    }

    public void setDesktopLogo(String desktopLogo) {
        this.desktopLogo = desktopLogo;
    }

    public void setDesktopTitle(String desktopTitle) {
        this.desktopTitle = desktopTitle;
    }
}
