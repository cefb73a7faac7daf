/*
 * Sends a password-change envelope through NovoAlterarSenhaService and reports the outcome to a
 * JsonResponseInterface listener. No dialog is shown, so the caller owns any waiting UI. The
 * listener gets (json, true) for status 1, (json, false) for any other status, and (null, false)
 * when the body is empty or the request fails.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarsenhajson.EnvelopeAlterarSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.NovoAlterarSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarAlterarSenha {
    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarAlterarSenha(String host, JsonResponseInterface Cal) {
        this.hostBase = host;
        this.mCallback = Cal;
    }

    /**
     * Runs asynchronously; the result is only available through mCallback.onReturnFromPost.
     */
    public void enviarAlterarSenha(EnvelopeAlterarSenha env) {

        //Enviar dados para serviço modulizado
        NovoAlterarSenhaService mService = ModuloRetrofit.getService(NovoAlterarSenhaService.class, hostBase);
        Call<JsonObject> call = mService.enviarAlterarSenha(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                // A null body, as Retrofit gives for non-2xx replies, is reported just like a
                // network failure.
                if (mJson == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // A failed change still passes the JSON, so the listener can read the server's
                // error fields from it.
                if (mJson.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(mJson, true);
                } else {
                    mCallback.onReturnFromPost(mJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The log tag is shared with EnviarBoleto's failure log, so log lines alone do not
                // show which request failed.
                Log.d("EnviarFranquia", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
