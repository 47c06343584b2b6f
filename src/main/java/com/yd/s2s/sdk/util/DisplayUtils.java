package com.yd.s2s.sdk.util;

import android.content.Context;

/**
 * Screen width and dp to pixels for the S2S views.
 */
public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
