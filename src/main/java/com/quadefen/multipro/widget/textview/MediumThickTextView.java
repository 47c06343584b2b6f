/*
 * A TextView whose four constructors each set the Roboto-Medium-12 font from the app assets, for
 * medium-weight text that otherwise behaves as a plain TextView.
 */
package com.quadefen.multipro.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quadefen.multipro.base.MultiApp;

/**
 * 中粗体的TextView
 * 用法：直接把标签换成此TextView 就行，使用方式和TextView一模一样
 */
@SuppressLint("AppCompatCustomView")
public class MediumThickTextView extends TextView {
    public MediumThickTextView(Context context) {
        super(context);
        // Assets come from MultiApp.getContextJQApp(), not the passed context, and a new Typeface
        // is created for each view.
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Medium-12.ttf"));
    }

    public MediumThickTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Medium-12.ttf"));
    }

    public MediumThickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Medium-12.ttf"));

    }

    public MediumThickTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Any typeface set by a style through defStyleAttr or defStyleRes is replaced by this font
        // after super runs.
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Medium-12.ttf"));

    }
}
