/*
 * Registers a contact through the contact service. On status 1 it stores the new contact in the
 * shared ChatCentral instance, as a ChatContato built from the server's "result" id and the name
 * taken from the request envelope. AdicionarContatoAcitivty is then told true; a null body, any
 * other status or a network failure tells it false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarContatoAcitivty;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.CadastrarContato.EnvelopeCadastrarContato;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CadastrarContatoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCadastrarContato {
    private String hostBase;
    private AdicionarContatoAcitivty activity;
    /**
     * Taken once at construction from the singleton accessor; only the success path writes into
     * it.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();

    public EnviarCadastrarContato(String hostBase, AdicionarContatoAcitivty activity){
        this.hostBase = hostBase;
        this.activity = activity;
    }

    public void enviarCadastrarContatoCallback(EnvelopeCadastrarContato cadastrarContato){

        Call<JsonObject> enviar = ModuloRetrofit.getService(CadastrarContatoService.class, this.hostBase).enviarPedido(cadastrarContato);
        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonCadastrarContato = response.body();
                if(jsonCadastrarContato == null){
                    activity.onReturnFromPost(false);
                    return;
                }
                Log.d("json: " , response.body().toString());
                if(jsonCadastrarContato.get("status").getAsByte() == 1){
                    // "result" must be an integer, and the name comes from the request, not the
                    // response: a request for "X" answered with result 42 stores contact 42 named
                    // "X".
                    chatCentral.setContato(new ChatContato(jsonCadastrarContato.get("result").getAsInt(), cadastrarContato.getCads().getDads().getNome()));
                    activity.onReturnFromPost(true);
                }else{
                    activity.onReturnFromPost(false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroBuscarDebito", String.valueOf(t.getMessage()));
                activity.onReturnFromPost(false);

            }
        });

    }
}
