package com.quadefen.multipro.huanhuo.event;

/**
 * Tells the feed whether its page became selected (play) or deselected (pause).
 */
public class PageSelectEvent {
    private boolean selected;

    public PageSelectEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
