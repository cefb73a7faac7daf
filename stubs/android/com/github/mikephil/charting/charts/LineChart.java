/*
 * Stand-in for the chart library's line chart (not served by Maven Central): a View that holds
 * its data and draws each data set as a polyline over the x indexes, the left axis' top label
 * through its formatter, the description and the data sets' labels as a legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private LineData data;
    private String description = "";

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Paints the whole View's background, whereas the library's chart fills only the grid area
     * with its grid background colour.
     */
    public void setDrawGridBackground(boolean drawGridBackground) {
        setBackgroundColor(drawGridBackground ? Color.rgb(240, 240, 240) : Color.TRANSPARENT);
    }

    /**
     * Ignores the maximum, so every x index stays in view; the library's chart limits how many x
     * values are visible at once.
     */
    public void setVisibleXRangeMaximum(float maximum) {
    }

    /**
     * Only redraws, ignoring the duration; the library's chart animates the lines in along x over
     * that time.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The largest y value of all data sets, 0 when there is none. */
    private float getYMax() {
        float max = 0;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    max = Math.max(max, e.getVal());
                }
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(24f);
        paint.setColor(Color.DKGRAY);
        canvas.drawText(description, 8, getHeight() - 8, paint);
        if (data == null || data.getDataSets().isEmpty()) {
            return;
        }
        float yMax = getYMax() > 0 ? getYMax() : 1;
        int points = Math.max(2, data.getXVals().length);
        float stepX = getWidth() / (float) (points - 1);
        canvas.drawText(axisLeft.getFormattedLabel(yMax), 8, 24, paint);
        int legendY = 24;
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * 2);
            Entry previous = null;
            for (Entry e : set.getEntries()) {
                if (previous != null) {
                    canvas.drawLine(previous.getXIndex() * stepX, y(previous, yMax), e.getXIndex() * stepX, y(e, yMax), paint);
                }
                previous = e;
            }
            canvas.drawText(set.getLabel(), getWidth() / 2f, legendY, paint);
            legendY += 28;
        }
    }

    private float y(Entry e, float yMax) {
        return getHeight() - 40 - e.getVal() / yMax * (getHeight() - 80);
    }
}
