/*
 * Vertical index strip. onDraw splits the height into one equal cell per LETTERS entry, and
 * onTouchEvent maps a touch's y to the same cell, shows that entry in the overlay and passes it to
 * the listener. Lifting or cancelling the touch hides the overlay.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index bar of the city list: touching a letter shows it in the overlay and reports it.
 */
public class SideLetterBar extends View {
    /**
     * Drawing and touch mapping both use the index into this array, so cell i always shows and
     * reports entry i.
     */
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    private TextView overlay;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp, scaled by the user's font size setting.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at three quarters of each cell: with a 560 px height, cells are 20
            // px and entry i is drawn at 20 * i + 15.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same mapping as drawing: y = 250 of 560 gives 250 / 560 * 28 = 12.5, truncated to 12,
        // which is K.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) {
                overlay.setVisibility(View.GONE);
            }
            return true;
        }
        // Touches dragged well past either end are skipped; inside the bar the listener fires on
        // every down and move, even for the same letter.
        if (index >= 0 && index < LETTERS.length) {
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                overlay.setText(LETTERS[index]);
            }
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
