/*
 * Posts a boleto envelope through BoletoService and forwards the reply to a JsonResponseInterface
 * listener with a success flag. The flag is true only when status is 1. An empty body and a
 * network failure both reach the listener as (null, false). No UI is shown here.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.boleto.EnvelopeBoleto;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BoletoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBoleto {
    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarBoleto(String host, JsonResponseInterface Cal) {
        this.hostBase = host;
        this.mCallback = Cal;
    }

    /**
     * Asynchronous; callers react in onReturnFromPost, where a non-null JSON with false means the
     * server answered with an error status.
     */
    public void enviarBoleto(EnvelopeBoleto env) {

        //Enviar dados para serviço modulizado
        BoletoService mService = ModuloRetrofit.getService(BoletoService.class, hostBase);
        Call<JsonObject> call = mService.enviarBoleto(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                // A null body occurs for non-2xx replies or an empty response and is reported
                // without any JSON.
                if (mJson == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", mJson.toString());
                if (mJson.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(mJson, true);
                } else {
                    mCallback.onReturnFromPost(mJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the message is logged; the listener learns nothing about the cause beyond
                // (null, false).
                Log.d("EnviarFranquia", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
