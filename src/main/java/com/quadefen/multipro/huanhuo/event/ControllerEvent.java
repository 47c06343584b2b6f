package com.quadefen.multipro.huanhuo.event;

/**
 * Asks the exchange home to switch to a page (0 = feed, 1 = personal page).
 */
public class ControllerEvent {
    private int pageIndex;

    public ControllerEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
