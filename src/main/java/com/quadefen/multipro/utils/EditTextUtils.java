package com.quadefen.multipro.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Number entry helpers: limit the decimal places an EditText accepts, place the cursor.
 */
public class EditTextUtils {

    /** Accepts digits with at most the given number of decimals (0: whole numbers). */
    public static void limitInput(EditText editText, final int decimals) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                int dot = text.indexOf('.');
                if (dot == 0 || (dot > 0 && (decimals == 0 || text.length() - dot - 1 > decimals
                        || text.indexOf('.', dot + 1) >= 0))) {
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        }});
    }

    public static void setInputLimit(EditText editText, int decimals) {
        limitInput(editText, decimals);
    }

    /** Puts the cursor the given number of characters before the end of the text. */
    public static void setCursorPosition(EditText editText, int fromEnd) {
        editText.setSelection(Math.max(0, editText.getText().length() - fromEnd));
    }
}
