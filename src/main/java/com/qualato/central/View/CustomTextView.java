/*
 * A text view created from code only, which passes error messages to the base class unchanged.
 */
package com.qualato.central.View;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }
    @Override
    public void setError(CharSequence error) {
        super.setError(error);

    }
}
