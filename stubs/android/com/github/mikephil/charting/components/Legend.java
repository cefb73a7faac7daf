/*
 * Stand-in for the chart library (not served by Maven Central): where the legend of the data sets
 * is drawn.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition { RIGHT_OF_CHART_INSIDE }

    private LegendPosition position = LegendPosition.RIGHT_OF_CHART_INSIDE;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
