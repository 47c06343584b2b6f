/*
 * One nav entry with a title, a logo, an int id and a double total.
 */
package com.quadefen.multipro.mine.entity;

public class MineNav {
    public String desktopTitle;
    public String desktopLogo;
    public int desktopId;
    public double showTotalNum;
}
