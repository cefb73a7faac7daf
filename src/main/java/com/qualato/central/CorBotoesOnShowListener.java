/*
 * Listener that colours an AlertDialog's positive and negative buttons from a colour string once
 * the dialog is shown, since getButton returns the buttons only after show.
 */
package com.qualato.central;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class CorBotoesOnShowListener implements DialogInterface.OnShowListener{
    final DebitoFormaPagamentoActivity activity;
    final AlertDialog diaglog;
    final String colorAccent;

    CorBotoesOnShowListener(DebitoFormaPagamentoActivity activity, AlertDialog dialog, String colorAccent){
        this.activity = activity;
        this.diaglog = dialog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, such as an
        // empty one.
        this.diaglog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor(colorAccent));

        this.diaglog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor(colorAccent));
    }
}
