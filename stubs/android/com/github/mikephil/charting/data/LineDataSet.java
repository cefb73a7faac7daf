/*
 * Stand-in for the chart library (not served by Maven Central): a labelled list of points and how
 * to draw them. The chart stand-in draws the line in its colour and width; the other settings are
 * kept as given.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF3F51B5;
    private float lineWidth = 1f;
    private boolean drawValues = true;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setDrawCircles(boolean drawCircles) {
    }

    public void setDrawFilled(boolean drawFilled) {
    }

    public void setFillDrawable(Drawable fillDrawable) {
    }

    public void setFillColor(int fillColor) {
    }

    public void setCircleColor(int circleColor) {
    }

    public void setCircleRadius(float circleRadius) {
    }

    public void setDrawCubic(boolean drawCubic) {
    }

    public void setValueTextSize(float valueTextSize) {
    }

    public void setValueTextColor(int valueTextColor) {
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
    }
}
