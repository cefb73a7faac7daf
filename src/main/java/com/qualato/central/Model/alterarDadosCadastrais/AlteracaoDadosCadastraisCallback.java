/*
 * Sends an envelope of registration changes through a Retrofit service built for the stored host,
 * then reports the outcome with toasts on the given activity. The call is asynchronous through
 * enqueue, and both callbacks close the activity's dialog through fecharDialog.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.MeusDadosActivity;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.AlterarDadosCadastraisService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlteracaoDadosCadastraisCallback {

    private String hostBase;
    private MeusDadosActivity activity;

    public AlteracaoDadosCadastraisCallback(String hostBase, MeusDadosActivity activity) {
        this.hostBase = hostBase;
        this.activity = activity;
    }

    /**
     * A new service is obtained from ModuloRetrofit for this.hostBase on every call, so the host
     * given at construction applies to each request.
     */
    public void alterarDadosCadastrais(EnvelopeAlteracaoDadosCadastrais envelopeAlteracaoDadosCadastrais) {
        ModuloRetrofit.getService(AlterarDadosCadastraisService.class,this.hostBase)
                .alterarDadosCadastrais(envelopeAlteracaoDadosCadastrais)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, Response<JsonObject> response) {
                        // The dialog is closed before the body is inspected, so it is dismissed on
                        // success, on a server-reported error and on an empty body alike.
                        activity.fecharDialog();
                        JsonObject data = response.body();
                        // HTTP error responses carry no body
                        if (data == null) {
                            Toast.makeText(activity, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A "status" of 1 shows the server's "result" text. Any other value, for
                        // example 0, shows "erro_desc" instead, so both keys are read as strings
                        // straight from the response.
                        if(data.get("status").getAsByte() == 1) {
                            String result = data.get("result").getAsString();
                            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
                        } else {
                            String errorDesc = data.get("erro_desc").getAsString();
                            Toast.makeText(activity, errorDesc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(final Call<JsonObject> call, final Throwable t) {
                        // Network or conversion failures land here and get the same generic
                        // server-error message as an empty body.
                        Toast.makeText(activity, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
                        activity.fecharDialog();
                    }
                });
    }
}
