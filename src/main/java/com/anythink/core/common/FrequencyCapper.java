/*
 * Tracks a last recorded time per placement id in two separate maps, and reports whether a
 * placement is still inside a first or a second time window counted from that time. One shared
 * instance holds both maps, so every caller checks against the same times.
 */
package com.anythink.core.common;

import java.util.concurrent.ConcurrentHashMap;

public final class FrequencyCapper {

    private static FrequencyCapper instance;

    private FrequencyCapper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FrequencyCapper getInstance() {
        if (instance == null) {
            instance = new FrequencyCapper();
        }

        return instance;
    }

    ConcurrentHashMap<String, Long> firstWindowTimes = new ConcurrentHashMap<>();
    ConcurrentHashMap<String, Long> secondWindowTimes = new ConcurrentHashMap<>();

    private void putFirstWindowTime(String placementid, long requestTime) {
        firstWindowTimes.put(placementid, requestTime);
    }

    private void putSecondWindowTime(String placementid, long requestTime) {
        secondWindowTimes.put(placementid, requestTime);
    }


    // A window length of 0 means no cap; otherwise true while the last recorded time plus the window is not yet past.
    public final boolean isWithinFirstWindow(ShowCapItem ct) {
        if (ct.getFirstWindowMillis() == 0) {
            return false;
        }

        // A placement with no recorded time counts as time 0, so with a 60000 ms window the sum is
        // 60000, which is never at or past the current clock; the check returns false.
        if ((firstWindowTimes.get(ct.getPlacementId()) != null ? firstWindowTimes.get(ct.getPlacementId()) : 0L) + ct.getFirstWindowMillis() >= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as the first window, but reads secondWindowTimes and the second window length.
     */
    public final boolean isWithinSecondWindow(ShowCapItem ct) {
        if (ct.getSecondWindowMillis() == 0) {
            return false;
        }

        if ((secondWindowTimes.get(ct.getPlacementId()) != null ? secondWindowTimes.get(ct.getPlacementId()) : 0L) + ct.getSecondWindowMillis() >= System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }


}
