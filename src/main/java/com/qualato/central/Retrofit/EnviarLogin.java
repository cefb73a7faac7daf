/*
 * Posts an EnvelopeLogin with Retrofit and gives the JsonResponseInterface exactly one result per
 * request. enviarLogin resolves a service for hostBase, enqueues the call and returns immediately.
 * A reply whose "status" is 1 yields (json, true), any other status (json, false), and a missing
 * body or failed request (null, false).
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.login.EnvelopeLogin;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.LoginService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarLogin {

    private JsonResponseInterface mCallback;
    private String hostBase;

    /**
     * Only stores the host and callback; the service is created on each enviarLogin call.
     */
    public EnviarLogin(String hostBase, JsonResponseInterface jsonResponseInterface){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseInterface;
    }

    public void enviarLogin(EnvelopeLogin login){

        LoginService service = ModuloRetrofit.getService(LoginService.class, hostBase);
        Call<JsonObject> call = service.enviarLogin(login);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                JsonObject returnJson = response.body();
                // Retrofit gives a null body for non-2xx responses, so such replies report false
                // with no JSON.
                if(returnJson == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", returnJson.toString());
                // Success requires status exactly 1; e.g. status 0 returns false but keeps the
                // server's JSON for the caller.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Covers network and conversion errors; String.valueOf makes a null message safe
                // to log.
                Log.d("ErroCadastroUsuario", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
