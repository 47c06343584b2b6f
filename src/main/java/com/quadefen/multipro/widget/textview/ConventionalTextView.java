/*
 * A TextView whose four constructors each set the Roboto-Regular-14 font from the app assets, so
 * it can replace a TextView tag in layouts unchanged.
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
 * 通用的TextView
 * 用法：直接把标签换成此TextView 就行，使用方式和TextView一模一样
 */
@SuppressLint("AppCompatCustomView")
public class ConventionalTextView extends TextView {

    public ConventionalTextView(Context context) {
        super(context);
        // Assets come from MultiApp.getContextJQApp(), not the passed context, and createFromAsset
        // builds a new Typeface per view.
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

    public ConventionalTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

    public ConventionalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

    /**
     * The four-argument form passes defStyleRes through, then applies the same font, so all
     * constructors end with this typeface.
     */
    public ConventionalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

}
