/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): settings shared by the x and y
 * axes; they are only kept, nothing is drawn.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {

    private int mTextColor;
    private int mGridColor;
    private int mAxisLineColor;
    private float mGridLineWidth = 1f;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** No limit line is ever added in this stand-in, so there is nothing to remove. */
    public void removeAllLimitLines() {
    }
}
