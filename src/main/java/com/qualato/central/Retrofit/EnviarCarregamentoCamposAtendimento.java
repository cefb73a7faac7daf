/*
 * Sends an EnvelopeCamposAtendimento to CarregamentoCamposAtendimentoService and relays the JSON
 * reply to a JsonResponseInterface. Status 1 gives the body with true, and other statuses give the
 * body with false. A missing body or a transport failure gives null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CarregamentoCamposAtendimentoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCarregamentoCamposAtendimento {
    private JsonResponseInterface mCallback;
    private String hostBase;

    public EnviarCarregamentoCamposAtendimento(String hostBase, JsonResponseInterface jsonResponseCallback){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseCallback;
    }

    public void enviarCarregamentoCamposAtendimento(EnvelopeCamposAtendimento camposAtendimento){

        // enqueue returns at once; the callbacks below run later, and each makes exactly one
        // onReturnFromPost call.
        Call<JsonObject> enviar = ModuloRetrofit.getService(CarregamentoCamposAtendimentoService.class, this.hostBase).enviarCarregamentoCamposAtendimento(camposAtendimento);
        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonCarregamentDeCampos = response.body();
                if(jsonCarregamentDeCampos == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                // Logging happens only for a non-null body, after the null check has returned
                // early.
                Log.d("json: " , jsonCarregamentDeCampos.toString());
                if(jsonCarregamentDeCampos.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jsonCarregamentDeCampos, true);
                }else{
                    mCallback.onReturnFromPost(jsonCarregamentDeCampos, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf logs a null message as "null" instead of throwing.
                Log.d("ErroEnviarCamposAtt", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);

            }
        });

    }
}
