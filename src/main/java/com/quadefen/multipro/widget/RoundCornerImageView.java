/*
 * Rounded-corner image view that adds nothing itself: both constructors defer to RoundedImageView,
 * so it clips to that class's 6 dp corners.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadefen.multipro.widget.roundimage.RoundedImageView;

/**
 * ImageView with rounded corners (goods pictures).
 */
public class RoundCornerImageView extends RoundedImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
