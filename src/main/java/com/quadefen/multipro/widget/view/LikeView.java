/*
 * Frame layout that forwards every tap on itself to one play/pause listener.
 */
package com.quadefen.multipro.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The tap area over a playing video: a tap pauses or resumes playback.
 */
public class LikeView extends FrameLayout {
    private OnPlayPauseListener onPlayPauseListener;

    public interface OnPlayPauseListener {
        void onPlayOrPause();
    }

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering a click listener makes the view clickable, so it takes taps even before a
        // listener is set. Those taps are dropped, and a later setOnPlayPauseListener applies at
        // once.
        setOnClickListener(v -> {
            if (onPlayPauseListener != null) {
                onPlayPauseListener.onPlayOrPause();
            }
        });
    }

    public void setOnPlayPauseListener(OnPlayPauseListener listener) {
        this.onPlayPauseListener = listener;
    }
}
