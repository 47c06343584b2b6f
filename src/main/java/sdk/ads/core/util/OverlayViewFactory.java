/*
 * Returns a text label with white text on a translucent background, already given FrameLayout
 * params that place it in the top-end corner; the caller adds it to a layout and attaches any
 * click handling. A null activity answers null.
 */
package sdk.ads.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds the tap area OverlayAd lays over the reward video: a small label in the top right corner.
 */
public class OverlayViewFactory {
    public static TextView create(Activity activity) {
        if (activity == null) return null;
        TextView view = new TextView(activity);
        view.setText("跳过");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x80000000);
        // Padding and margins derive from 8 dp: at density 2 that is 16 px, giving 32 px side
        // padding, 16 px top and bottom padding and a 48 px top margin.
        int pad = AppInfo.dp2px(8);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        // These are FrameLayout params, so the corner gravity only takes effect when the parent is
        // a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(pad, pad * 3, pad, pad);
        view.setLayoutParams(params);
        return view;
    }
}
