/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): one bar value at an x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
