/*
 * Posts an EnvelopeGraficosUso with Retrofit and answers the JsonResponseInterface once per
 * request. enviarGraficosUso builds a service for hostBase, enqueues the call and returns at once.
 * The server's "status" decides the flag: 1 gives (json, true), any other value (json, false); an
 * empty body or a failed call gives (null, false).
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.graficosuso.EnvelopeGraficosUso;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.GraficosUsoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarGraficosUso {

    /**
     * Every outcome of every request goes through this callback; the class keeps no other result
     * state.
     */
    private JsonResponseInterface mCallback;
    private String hostBase;

    public EnviarGraficosUso(String hostBase, JsonResponseInterface jsonResponseInterface){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseInterface;
    }

    public void enviarGraficosUso(EnvelopeGraficosUso graficosUso){

        GraficosUsoService service = ModuloRetrofit.getService(GraficosUsoService.class, hostBase);
        Call<JsonObject> call = service.enviarGraficosUso(graficosUso);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                // Non-2xx HTTP responses have a null body in Retrofit, so the caller sees only
                // false with no JSON.
                if(returnJson == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // Only status 1 counts as success; e.g. status 0 or 2 reports false while still
                // passing the JSON.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failure path for network or conversion errors; String.valueOf keeps a null
                // message loggable.
                Log.d("ErroCadastroUsuario", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
