/*
 * Colours an AlertDialog's positive and negative buttons once it is shown, using the colour string
 * given at construction. It must be set as the dialog's show listener, because getButton returns
 * the buttons only after the dialog has been shown.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

class CorBotoesOnShowListener implements DialogInterface.OnShowListener {

    final AlertDialog dialog;
    final String colorAccent;

    CorBotoesOnShowListener(AlertDialog alertDialog, String corPrincipal) {
        this.dialog = alertDialog;
        this.colorAccent = corPrincipal;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Button button = this.dialog.getButton(-1);
        Button button2 = this.dialog.getButton(-2);
        // Color.parseColor throws IllegalArgumentException on an unrecognised string, and the same
        // colour is applied to both buttons (-1 is BUTTON_POSITIVE, -2 is BUTTON_NEGATIVE).
        button.setTextColor(Color.parseColor(this.colorAccent));
        button2.setTextColor(Color.parseColor(this.colorAccent));
    }
}
