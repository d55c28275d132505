/*
 * Stand-in for MPAndroidChart's LineData (2.x form): the x labels and the data set of a line
 * chart.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<String> xVals;
    private final LineDataSet dataSet;

    public LineData(String[] xVals, LineDataSet dataSet) {
        this.xVals = Arrays.asList(xVals);
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index == 0 ? dataSet : null;
    }

    public int getEntryCount() {
        return dataSet.getEntryCount();
    }
}
