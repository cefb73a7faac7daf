/*
 * Posts an EnvelopeFranquia with Retrofit and reports the result through one onReturnFromPost call
 * per request. The send is asynchronous: enviarFranquia returns right after enqueueing. A "status"
 * of 1 yields (json, true), other statuses yield (json, false), and a missing body or failed call
 * yields (null, false).
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.franquia.EnvelopeFranquia;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.FranquiaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarFranquia {

    private JsonResponseInterface mCallback;
    private String hostBase;

    /**
     * hostBase is only stored here and turned into a service on every enviarFranquia call, so one
     * instance can send repeatedly to the same host.
     */
    public EnviarFranquia(String hostBase, JsonResponseInterface callback){
        this.hostBase = hostBase;
        this.mCallback = callback;

    }

    public void enviarFranquia(EnvelopeFranquia envelopeFranquia){

        FranquiaService service = ModuloRetrofit.getService(FranquiaService.class, hostBase);
        Call<JsonObject> call = service.enviarFranquia(envelopeFranquia);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                // A null body is what Retrofit gives for non-2xx responses, reported the same way
                // as a transport failure.
                if(returnJson == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // For example status 1 gives true, while status 0 gives false but still carries
                // the server's JSON.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached on I/O or parsing errors instead of onResponse, so the caller is still
                // answered exactly once.
                Log.d("EnviarFranquia", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });


    }

}
