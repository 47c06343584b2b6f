/*
 * Calls 1–499 ms after the last accepted call count as fast; only accepted calls reset the timer.
 */
package app.ui;

public class FastClickFilter {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (0 < elapsed && elapsed < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
