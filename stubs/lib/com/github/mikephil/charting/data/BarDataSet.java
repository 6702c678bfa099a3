/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): the entries of one bar series.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private int mValueTextColor;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }
}
