package com.yd.s2s.sdk.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view a width in pixels and the height that keeps width:height = ratio.
 */
public class ViewSizer {
    public static void setSizeByRatio(View view, int width, float ratio) {
        if (view == null || ratio <= 0) return;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, (int) (width / ratio));
        } else {
            params.width = width;
            params.height = (int) (width / ratio);
        }
        view.setLayoutParams(params);
    }
}
