/*
 * Sends a password code for validation and reports the server's verdict to a
 * JsonResponseInterface. enviarValidarCodigoSenha builds the service for the stored host, enqueues
 * the envelope and returns before any reply. Only a "status" of 1 counts as accepted and is passed
 * on with true; any other status passes the JSON with false so the caller can read the server's
 * fields, and a failed call gives null and false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.validarcodigosenha.EnvelopeValidarCodigoSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ValidarCodigoSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarValidarCodigoSenha {

    private JsonResponseInterface mCallback;
    private String hostBase;


    public EnviarValidarCodigoSenha(String hostBase,  JsonResponseInterface callback){

        this.hostBase = hostBase;
        this.mCallback = callback;

    }


    public void enviarValidarCodigoSenha(EnvelopeValidarCodigoSenha envelopeValidarCodigoSenha){

        ValidarCodigoSenhaService service = ModuloRetrofit.getService(ValidarCodigoSenhaService.class, hostBase);
        Call<JsonObject> call = service.enviarValidarCodigoSenha( envelopeValidarCodigoSenha );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();

                // Responses without a body give the callback null JSON and false.
                if (jo == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                Log.d("json: ", response.body().toString());

                // For example, a status of 0 sends the full JSON to the callback with false, not
                // null.
                if(jo.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jo, true);
                }else{
                    mCallback.onReturnFromPost(jo, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport errors such as timeouts are logged and then reported the same way as a
                // reply with no body.
                Log.d("ErroHistoricoPagamento", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });

    }
}
