/*
 * Draws a layout as a header above the first row of a RecyclerView, scrolling with it. The header
 * takes no room while its view is GONE.
 */
package com.qualato.central.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Inflated once and never attached to the RecyclerView; medir measures and lays it out by
     * hand, and it is drawn straight onto the list's canvas.
     */
    private final View header;

    public HeaderDecoration(Context context, RecyclerView parent, int layout) {
        // Passing the list with attachToRoot false applies the layout's own LayoutParams without
        // adding it to the list.
        header = LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /** The header itself if it is a TextView, else its first TextView. */
    public TextView getTextView() {
        return primeiroTextView(header);
    }

    /**
     * Searches depth-first through children in order and returns null when there is no TextView at
     * all.
     */
    private static TextView primeiroTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = primeiroTextView(g.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Measures at the list's full width and whatever height the header needs, then lays it out at
     * the origin so draw has bounds. Both callers read the 0 returned while GONE as no header.
     */
    private int medir(RecyclerView parent) {
        if (header.getVisibility() == View.GONE) {
            return 0;
        }
        int largura = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int altura = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(largura, altura);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header.getMeasuredHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the adapter's first row gets a top gap, as tall as the header.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, medir(parent), 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int altura = medir(parent);
        if (altura == 0) {
            return;
        }
        // When row 0 is not among the attached children, the loop ends without drawing, so the
        // header leaves along with its row.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View filho = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(filho) == 0) {
                c.save();
                // The header fills the gap above row 0. A row whose top is 120 under a 120-pixel
                // header draws it at 0, and it scrolls off as the row moves up.
                c.translate(0, filho.getTop() - altura);
                header.draw(c);
                c.restore();
                return;
            }
        }
    }
}
