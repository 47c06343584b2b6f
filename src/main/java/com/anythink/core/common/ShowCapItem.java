/*
 * An immutable holder for a placement id and two cap windows in milliseconds.
 */
package com.anythink.core.common;

/**
 * A placement's show caps: two time windows in milliseconds (0 means no cap).
 */
public class ShowCapItem {
    private final String placementId;
    /**
     * The class comment takes 0 to mean no cap for this window.
     */
    private final long firstWindowMillis;
    private final long secondWindowMillis;

    public ShowCapItem(String placementId, long firstWindowMillis, long secondWindowMillis) {
        this.placementId = placementId;
        this.firstWindowMillis = firstWindowMillis;
        this.secondWindowMillis = secondWindowMillis;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getFirstWindowMillis() {
        return firstWindowMillis;
    }

    public long getSecondWindowMillis() {
        return secondWindowMillis;
    }
}
