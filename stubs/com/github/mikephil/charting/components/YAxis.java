/*
 * Stand-in for MPAndroidChart's YAxis: a value axis with an optional fixed range and a number of
 * evenly spaced labels.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private boolean customAxisMin = false;
    private boolean customAxisMax = false;
    private float axisMinValue;
    private float axisMaxValue;
    private int labelCount = 6;

    public void setAxisMinValue(float min) {
        this.customAxisMin = true;
        this.axisMinValue = min;
    }

    public void setAxisMaxValue(float max) {
        this.customAxisMax = true;
        this.axisMaxValue = max;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    /**
     * The labels are always spread evenly from the axis minimum to its maximum, so a count that
     * is not forced is drawn the same way as a forced one.
     */
    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}
