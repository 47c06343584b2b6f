/*
 * Circular image view: it keeps RoundedImageView's clip-and-draw pass and swaps only the outline,
 * so the picture is clipped to a circle.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.quadefen.multipro.widget.roundimage.RoundedImageView;

/**
 * ImageView clipped to a circle (user portraits).
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void buildClip(Path path, RectF bounds) {
        // The radius is half the shorter side, so a 200x120 view gets a 60 px circle centred at
        // (100, 60).
        path.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
    }
}
