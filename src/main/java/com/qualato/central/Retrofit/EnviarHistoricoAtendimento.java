/*
 * Posts an EnvelopeHistoricoAtendimento with Retrofit and reports back through one
 * onReturnFromPost per request. The call is enqueued, so results arrive later in onResponse or
 * onFailure, and the caller must wait for the callback rather than for the method to return.
 * Status 1 in the reply means (json, true), other statuses (json, false), and no body or a failed
 * request (null, false).
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.historicoatendimento.EnvelopeHistoricoAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.HistoricoAtendimentoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarHistoricoAtendimento {

    private JsonResponseInterface mCallback;
    private String hostBase;

    /**
     * Stores the host and callback only; no request is made until enviarHistoricoAtendimento runs.
     */
    public EnviarHistoricoAtendimento(String hostBase, JsonResponseInterface jsonResponseInterface){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseInterface;
    }

    public void enviarHistoricoAtendimento(EnvelopeHistoricoAtendimento historicoAtendimento){

        HistoricoAtendimentoService service = ModuloRetrofit.getService(HistoricoAtendimentoService.class, hostBase);
        Call<JsonObject> call = service.enviarHistoricoAtendimento(historicoAtendimento);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                // Retrofit returns a null body for non-2xx replies, so those are reported like a
                // failure, with null JSON.
                if(returnJson == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // For instance status 1 gives true; status 0 gives false but the JSON is still
                // passed for the caller to inspect.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Called for I/O or conversion failures; the message may be null, so it is wrapped
                // with String.valueOf.
                Log.d("ErroCadastroUsuario", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
