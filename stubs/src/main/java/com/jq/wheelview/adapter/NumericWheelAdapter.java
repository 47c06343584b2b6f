// Stand-in for the com.jq.wheelview wheel widget (not served here): the items min..max, each shown
// as String.format(format, value) followed by the label.
package com.jq.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;
    private final String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public CharSequence getItemText(int index) {
        String text = format != null ? String.format(format, minValue + index) : Integer.toString(minValue + index);
        return label != null ? text + label : text;
    }
}
