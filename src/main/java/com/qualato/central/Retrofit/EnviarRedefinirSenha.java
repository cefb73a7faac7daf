/*
 * Posts a password-change envelope to the server at a given base URL and reports the outcome
 * asynchronously through a JsonResponseInterface. The constructor stores the activity, host and
 * callback; enviarCallback builds the service, enqueues the request, and Retrofit later calls
 * onResponse or onFailure. A parsed body is passed on with true only when its "status" field
 * equals 1.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.AlterarSenhaService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarRedefinirSenha   {

    private JsonResponseInterface mCallback;
    private String hostBase;
    private Activity activity;

    public EnviarRedefinirSenha(Activity activity, String hostBase, JsonResponseInterface callback){

        this.hostBase = hostBase;
        this.mCallback = callback;
        this.activity = activity;
    }

    public void enviarCallback(EnvelopeAlterarSenha envelopeAlterarSenha){

        AlterarSenhaService service =
                ModuloRetrofit.getService(AlterarSenhaService.class,hostBase);
        // The request is queued rather than run, so enviarCallback returns before any reply
        // arrives.
        Call<JsonObject> call = service.enviarPedido(envelopeAlterarSenha);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();
                // A reply without a parsed body, such as an HTTP error, reaches the callback as
                // null JSON and false.
                if (jo == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json", "RESPONSE: " + response.body().toString());


                // Any status other than 1, for example 0, still hands the JSON to the callback,
                // with false.
                if(jo.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jo, true);
                }else{
                    mCallback.onReturnFromPost(jo, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
               // Network or parsing failures are shown as a short toast with the exception
               // message.
               Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

                Log.d("ErroAlterarSenha", String.valueOf(t.getMessage()));
            }
        });
    }
}
