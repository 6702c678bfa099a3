/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): a y axis' settings.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private int mLabelCount = 6;
    private boolean mForceLabels;
    private float mSpaceTop = 10f;

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }
}
