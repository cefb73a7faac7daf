/*
 * Shows one non-cancelable progress dialog with a message and closes it again.
 */
package com.qualato.central.Util;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialogHelper {

    private ProgressDialog dialog;

    public void mostrarLoadingDialog(Context context, String mensagem) {
        fecharLoadingDialog();
        dialog = ProgressDialog.show(context, null, mensagem, true, false);
    }

    public void fecharLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
