/*
 * Computes wheel labels on demand from an integer range instead of storing them. Position i maps
 * to minValue + i, which is formatted and then suffixed with the label. The widest such label is
 * found by formatting every position in turn.
 */
package com.eldara.common.adapter.wheelview;

import android.content.Context;

import com.eldara.common.view.wheelview.WheelAdapter;

/**
 * Wheel adapter over the numbers min..max (both included), each shown with the optional
 * String.format pattern and followed by the label.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /** Text shown after every number, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // Clamped at zero so that a range with maxValue below minValue has no items instead of a
        // negative count; for example 5..3 gives max(0, -1) = 0, and 1..12 gives 12.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            // Every index here is in range, so getItem never returns null. The label counts toward
            // the length as it stands at the time of the call; for example "12" plus a
            // one-character label gives 3.
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }
}
