/*
 * Count badge: setBadgeCount writes the count as the view's text and shows the view only when the
 * count is above zero.
 */
package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A count badge: shows the number, hidden at 0.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // GONE rather than INVISIBLE, so a hidden badge frees its layout space.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
