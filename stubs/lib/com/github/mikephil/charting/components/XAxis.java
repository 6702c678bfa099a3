/*
 * Stand-in for MPAndroidChart (a chart renderer, not rebuilt here): the x axis settings.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition mPosition;
    private int mLabelsToSkip;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public void setLabelsToSkip(int count) {
        mLabelsToSkip = count;
    }
}
