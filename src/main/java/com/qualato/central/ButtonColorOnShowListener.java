/*
 * Paints the positive and negative buttons of one AlertDialog in a color parsed from a string, so
 * it must be attached to the dialog before the dialog is shown.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class ButtonColorOnShowListener implements DialogInterface.OnShowListener {
    final DetalheDebitosPendentesDoisActivity activity;
    final AlertDialog alertDialog;
    final String colorAccent;

    ButtonColorOnShowListener(DetalheDebitosPendentesDoisActivity activity, AlertDialog alertDialog, String colorAccent) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // This runs on show because the dialog's buttons do not exist before then. A malformed
        // color string makes Color.parseColor throw IllegalArgumentException.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));
    }
}
