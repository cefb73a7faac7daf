/*
 * Stand-in for the chart library (not served by Maven Central): turns a y value into the label
 * drawn beside the y axis.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

public interface YAxisValueFormatter {

    String getFormattedValue(float value, YAxis yAxis);
}
