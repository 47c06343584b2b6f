/*
 * An EditText whose every constructor replaces the typeface with the Roboto-Regular-14 font from
 * the app assets, otherwise behaving as a plain EditText.
 */
package com.quadefen.multipro.widget.textview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.quadefen.multipro.base.MultiApp;

/**
 * 通用的EditText
 * 用法：直接把标签换成此EditText 就行，使用方式和EditText一模一样
 */
@SuppressLint("AppCompatCustomView")
public class ConventionalEditTextView extends EditText {

    public ConventionalEditTextView(Context context) {
        super(context);
        // The font is loaded through MultiApp.getContextJQApp() assets rather than the
        // constructor's context, and a new Typeface is created for each instance.
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

    public ConventionalEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

    public ConventionalEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(MultiApp.getContextJQApp().getAssets(), "fonts/Roboto-Regular-14.ttf"));
    }

}
