/*
 * Stand-in for MPAndroidChart's XAxis: the x axis with one label per x index, drawn at the
 * bottom of the chart with the labels turned by the rotation angle.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Only the bottom position is offered: it is the one the app sets.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private float labelRotationAngle = 0f;

    /**
     * Bottom is the only position offered, so there is nothing to store.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
