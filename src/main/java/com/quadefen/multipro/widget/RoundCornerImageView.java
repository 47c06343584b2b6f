package com.quadefen.multipro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quadefen.multipro.widget.roundimage.RoundedImageView;

/**
 * The same rounded-corner image view under the name the ButterKnife screens use.
 */
public class RoundCornerImageView extends RoundedImageView {

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
