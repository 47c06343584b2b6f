/*
 * Limits decimal entry in a text field. It builds the text an edit would produce and refuses edits
 * that start with a point, have a leading zero not followed by a point, or exceed maxDecimalPlaces
 * characters after the point.
 */
package com.quadefen.multipro.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
    private int maxDecimalPlaces = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int destStart, int destEnd) {
        CharSequence prefix = dest.subSequence(0, destStart);
        CharSequence suffix = dest.subSequence(destEnd,dest.length());
        String text = prefix.toString()+source+suffix;
        // Returning the replaced span of dest cancels the edit and leaves the field unchanged.
        // Deletions are checked as well, so removing the 1 from 1.5 is refused.
        CharSequence junk = dest.subSequence(destStart, destEnd);
        //处理以.点号开头的
        if(text.indexOf(".") == 0)
            return junk;
        if (text.startsWith("0") && !text.startsWith("0.") && !"0".equals(text)) {
            return junk;
        }
        int index = text.indexOf(".");
        // Passes up to two characters after the point: "1.23" (index 1, length 4) passes, while
        // "1.234" fails because 1+2+2 ≤ 5.
        if (index >= 0 && index + maxDecimalPlaces + 2 <= text.length()) {
            return junk;
        }
        return source;
    }
}
