/*
 * Asks the server to send a password-reset SMS and forwards the outcome to a
 * JsonResponseInterface, holding no UI state of its own. enviarSms builds the service for the
 * stored host, enqueues the envelope and returns at once. The callback receives the JSON with true
 * when "status" is 1, the JSON with false for other statuses, and null with false when there is no
 * body or the call fails.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.SmsRedefinicaoSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarSmsRedefinicaoSenha {

    private JsonResponseInterface mCallback;
    private String hostBase;


    public EnviarSmsRedefinicaoSenha(String hostBase,  JsonResponseInterface callback){

        this.hostBase = hostBase;
        this.mCallback = callback;

    }


    public void enviarSms(EnvelopeSmsRedefinicaoSenha envelopeSmsRedefinicaoSenha){

        SmsRedefinicaoSenhaService service = ModuloRetrofit.getService(SmsRedefinicaoSenhaService.class, hostBase);
        Call<JsonObject> call = service.enviarSms( envelopeSmsRedefinicaoSenha );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();
                // An HTTP error reply, whose body Retrofit leaves unparsed, lands here.
                if (jo == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                Log.d("json: ", response.body().toString());

                if(jo.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jo, true);
                }else{
                    mCallback.onReturnFromPost(jo, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf turns a null exception message into "null" instead of throwing.
                Log.d("EnviarFranquia", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });

    }

}
