/*
 * Stand-in for the chart library (not served by Maven Central): the x labels and the data sets of
 * a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final String[] xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(String[] xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public String[] getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
