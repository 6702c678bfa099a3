/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): the data of a bar chart.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> sets) {
        super(xVals, sets);
    }
}
