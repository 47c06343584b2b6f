package com.quadefen.multipro.widget.viewpage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The home screen's page container. Swiping stays on: HomeActivity's page listener keeps the
 * bottom buttons in step with pages reached by swiping.
 */
public class ViewPagerSlide extends ViewPager {

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
