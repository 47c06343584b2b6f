/*
 * The constructor builds a frame, centers the given ad view in it and places a close label in the
 * top end corner. The dialog's window background is then made transparent. Tapping the label
 * dismisses the dialog.
 */
package com.yd.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows an interstitial ad view in a dialog with a close label in its corner.
 */
public class InterstitialDialog extends Dialog {

    public InterstitialDialog(Context context, View adView) {
        super(context);
        FrameLayout root = new FrameLayout(context);
        // WRAP_CONTENT keeps the ad at its own size, centered, instead of stretching it over the
        // dialog.
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        // The color is black at half alpha (0x80), so the label stays readable over any ad.
        close.setBackgroundColor(0x80000000);
        // These padding values are raw pixels, so the label's size varies with screen density.
        close.setPadding(16, 8, 16, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Added after the ad view, so the frame draws the label on top of the ad.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        // Without a transparent background, the default dialog window would frame the ad.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
