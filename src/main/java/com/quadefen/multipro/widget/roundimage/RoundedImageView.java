/*
 * Image view that clips its picture to an outline before drawing. onDraw rebuilds the path through
 * buildClip on every frame, and subclasses override buildClip to change the shape.
 */
package com.quadefen.multipro.widget.roundimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture is clipped to rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    protected float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp; at density 3 that is an 18 px radius.
        cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** The clip outline for the given size; a rounded rectangle. */
    protected void buildClip(Path path, RectF bounds) {
        path.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reset first because buildClip adds to the path; the outline then follows the current
        // size on each frame.
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        buildClip(clipPath, rect);
        // save and restore keep the clip to this image's own drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
