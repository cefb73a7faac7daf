/*
 * Stand-in for the segmented progress bar library (not served by Maven Central): a View that draws
 * a row of segments, the completed ones in the fill colour and the rest in grey. Only the members
 * the app calls.
 */
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {

    private static final int GAP = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int segmentCount = 1;
    private int completedSegments;
    private int fillColor = Color.BLUE;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = Math.max(1, segmentCount);
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = Math.max(0, Math.min(completedSegments, segmentCount));
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - GAP * (segmentCount - 1)) / (float) segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            paint.setColor(i < completedSegments ? fillColor : Color.LTGRAY);
            float left = i * (width + GAP);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
