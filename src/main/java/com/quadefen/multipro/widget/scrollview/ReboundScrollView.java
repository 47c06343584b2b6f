package com.quadefen.multipro.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rebound scroll view under its own name; GradationScrollView does the work.
 */
public class ReboundScrollView extends GradationScrollView {

    /** Told the touch action and the current pull distance (-1 and the scroll y on scroll). */
    public interface ReboundListener {
        void onPull(int action, int y);
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
