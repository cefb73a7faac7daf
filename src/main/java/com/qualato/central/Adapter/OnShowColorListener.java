/*
 * Colors the positive and negative buttons of an AlertDialog with a parsed color string once the
 * dialog is shown.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

class OnShowColorListener implements DialogInterface.OnShowListener  {

    final MainAdapter mainAdapter;
    final AlertDialog diaglog;
    final String colorAccent;

    OnShowColorListener(MainAdapter mainAdapter, AlertDialog diaglog, String colorAccent) {
        this.mainAdapter = mainAdapter;
        this.diaglog = diaglog;
        this.colorAccent = colorAccent;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Buttons exist only after showing, so coloring happens in onShow; colorAccent must parse
        // with Color.parseColor.
        diaglog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(colorAccent));
        diaglog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor(colorAccent));
    }
}
