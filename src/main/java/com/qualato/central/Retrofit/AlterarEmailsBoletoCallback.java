/*
 * Posts an EnvelopeAlterarEmailsBoleto through APIService behind a non-cancelable progress dialog
 * and reports back to EmailsBoletoActivity. On status 1 it toasts "result" and passes the activity
 * the getTiposEmail value read from the request envelope. Every other outcome only shows a toast.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.EmailsBoletoActivity;
import com.qualato.central.Model.boletoEmail.EnvelopeAlterarEmailsBoleto;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlterarEmailsBoletoCallback {

    /**
     * Serves as the Context for the dialog and toasts and as the receiver of
     * onReturnFromPostEmailsBoleto.
     */
    private EmailsBoletoActivity mActivity;

    private String hostBase;

    public AlterarEmailsBoletoCallback(EmailsBoletoActivity mActivity, String hostBase) {
        this.hostBase = hostBase;
        this.mActivity = mActivity;
    }

    public void alterarEmailsBoleto(EnvelopeAlterarEmailsBoleto envelopeAlterarEmailsBoleto) {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);

        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.alterando_forma_pagamento));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelopeAlterarEmailsBoleto);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed first, so the dialog closes on every reply path, including ones that
                // throw while parsing.
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();

                if (jsonObject == null) {
                    // Without a body, the toast shows the reason phrase followed by the code, for
                    // example "Not Found(404)".
                    Toast.makeText(mActivity, String.format("%s(%s)", response.message(), response.code()), Toast.LENGTH_LONG).show();
                    return;
                }

                int status = jsonObject.get("status").getAsInt();

                if (status == 1) {
                    Toast.makeText(mActivity, jsonObject.get("result").getAsString(), Toast.LENGTH_LONG).show();
                    // The value passed on comes from the request the server just accepted, not
                    // from the reply.
                    mActivity.onReturnFromPostEmailsBoleto(envelopeAlterarEmailsBoleto.getAlterarEmailsBoleto().getDadosCliente().getTiposEmail());

                }else {
                    // Both "erro_desc" and "erro_code" must exist; if either is missing, get
                    // returns null and this line throws.
                    Toast.makeText(mActivity, String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
