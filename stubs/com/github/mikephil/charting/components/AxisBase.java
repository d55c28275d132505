/*
 * Stand-in for MPAndroidChart's AxisBase: the axis line width and the grid-line switch.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    /** In dp, as in the library. */
    protected float axisLineWidth = 1f;
    protected boolean drawGridLines = true;

    public void setAxisLineWidth(float width) {
        this.axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Grid lines are always drawn solid by this stand-in, so there is no dash to turn off.
     */
    public void disableGridDashedLine() {
    }
}
