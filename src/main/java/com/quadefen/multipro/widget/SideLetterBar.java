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
 * The A-Z index bar beside the city list. Touching a letter reports it and shows it in the overlay.
 */
public class SideLetterBar extends View {
    private static final String[] LETTERS = {"定位", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;
    private OnLetterChangedListener onLetterChangedListener;

    public SideLetterBar(Context context) {
        super(context);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.6f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2;
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[c]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(LETTERS[c]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
