/*
 * Base for callbacks tied to a BaseActivity: it keeps the activity for subclasses and offers a
 * helper that opens a blocking progress dialog.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;

import com.qualato.central.BaseActivity;

public class GenericCallback {

    protected BaseActivity mActivity;

    public GenericCallback(BaseActivity activity){
        this.mActivity = activity;
    }


    /**
     * Returns the dialog already showing; the caller must dismiss it, since touch and back cannot
     * cancel it.
     */
    protected ProgressDialog criarProgressDialog(String titulo, String mensagem){
        ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(titulo);
        progressDialog.setMessage(mensagem);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }
}
