/*
 * A plain view with no drawing or behaviour of its own; its four constructors forward to View so
 * it can be built from code or inflated from layout XML with styles.
 */
package com.qualato.central.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SucessCustomView extends View {

    public SucessCustomView(Context context) {
        super(context);
    }

    /**
     * Used when inflating from layout XML.
     */
    public SucessCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SucessCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SucessCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
