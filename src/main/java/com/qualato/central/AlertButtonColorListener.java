/*
 * Colours the positive and negative buttons of an AlertDialog with one colour string once the
 * dialog is shown, keeping the dialog, an activity and the colour as fields.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class AlertButtonColorListener implements DialogInterface.OnShowListener {
    final CadastroNovoUsuarioTresActivity activity;
    final AlertDialog alertDialog;
    final String colorAccent;

    AlertButtonColorListener(CadastroNovoUsuarioTresActivity activity, AlertDialog alertDialog, String colorAccent) {
        this.activity = activity;
        this.alertDialog = alertDialog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Buttons exist only after show(), so colouring happens here; colorAccent must parse with
        // Color.parseColor, such as "#RRGGBB", or it throws IllegalArgumentException.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));
    }
}
