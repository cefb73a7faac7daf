/*
 * Posts an EnvelopeAlterarFormaPagamento through APIService behind a non-cancelable progress
 * dialog. It takes a plain Context, so it is not tied to one screen class. Results reach the
 * caller through JsonResponseInterface only on status 1, where the whole reply is passed with
 * true. Error statuses, missing bodies and network failures are shown as toasts and never reach
 * mCallback.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarFormaPagamento.EnvelopeAlterarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlterarFormaPagamentoCallback {

    private Context mContext;
    /**
     * Notified only on success; a caller waiting on it gets no signal when the request fails.
     */
    private JsonResponseInterface mCallback;

    private String hostBase;

    public AlterarFormaPagamentoCallback(Context mContext, String hostBase, JsonResponseInterface callback) {
        this.hostBase = hostBase;
        this.mContext = mContext;
        this.mCallback = callback;
    }

    public void alterarFormaPagamento(EnvelopeAlterarFormaPagamento envelopeAlterarFormaPagamento) {
        // mContext must be able to host a window, such as an Activity, because showing a dialog
        // from an application context throws.
        ProgressDialog progressDialog = new ProgressDialog(mContext);

        progressDialog.setTitle(mContext.getString(R.string.aguarde));
        progressDialog.setMessage(mContext.getString(R.string.alterando_forma_pagamento));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelopeAlterarFormaPagamento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    // Shows only the reason phrase; unlike the error-status branch, no code is
                    // appended.
                    Toast.makeText(mContext, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                int status = jsonObject.get("status").getAsInt();

                if (status == 1) {
                    Toast.makeText(mContext, jsonObject.get("result").getAsString(), Toast.LENGTH_LONG).show();
                    // The toast comes first, then the callback, which receives the full reply
                    // object, including "result".
                    mCallback.onReturnFromPost(jsonObject, true);
                }else {
                    Toast.makeText(mContext, String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
