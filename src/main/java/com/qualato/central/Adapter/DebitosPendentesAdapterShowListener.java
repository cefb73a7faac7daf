/*
 * Colors the positive and negative buttons of an AlertDialog with one color string when the dialog
 * is shown, since getButton returns the buttons only once the dialog exists.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class DebitosPendentesAdapterShowListener implements DialogInterface.OnShowListener {
    final DebitosPendentesAdapter adapter;
    final AlertDialog alertDialog;
    final String colorAccent;

    DebitosPendentesAdapterShowListener(DebitosPendentesAdapter adapter, AlertDialog alertDialog, String colorAccent) {
        this.adapter = adapter;
        this.alertDialog = alertDialog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // colorAccent must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
        // throws IllegalArgumentException.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));

    }
}
