/*
 * Recolors both buttons of an AlertDialog with a color string when the dialog is shown, which is
 * the point at which its buttons can be fetched.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class CorBotoesDialogListener implements DialogInterface.OnShowListener {
    final EmailsBoletoActivity activity;
    final AlertDialog dialog;
    final String colorAccent;

    CorBotoesDialogListener(EmailsBoletoActivity activity, AlertDialog dialog, String cor) {
        this.activity = activity;
        this.dialog = dialog;
        this.colorAccent = cor;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Uses the dialog given to the constructor rather than the argument. Color.parseColor
        // throws IllegalArgumentException if the string cannot be parsed.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        this.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));
    }
}
