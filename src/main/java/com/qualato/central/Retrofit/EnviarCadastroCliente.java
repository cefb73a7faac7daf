/*
 * Posts a client-registration envelope and reports to a JsonResponseInterface. Status 1 passes the
 * body plus true, and other statuses pass the body plus false. An empty body or a failed request
 * passes null plus false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.cadastrocliente.EnvelopeCadastroCliente;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CadastroClienteService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCadastroCliente {
    private JsonResponseInterface mCallback;
    private String hostBase;

    public EnviarCadastroCliente(String hostBase, JsonResponseInterface jsonResponseCallback){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseCallback;
    }

    public void enviarCadastroClienteCallback(EnvelopeCadastroCliente cadastroCliente){

        Call<JsonObject> enviar = ModuloRetrofit.getService(CadastroClienteService.class, this.hostBase).enviarCliente(cadastroCliente);
        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonCadastroCliente = response.body();
                // Returning early here means the later response.body() call is never reached with
                // null.
                if(jsonCadastroCliente == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: " , response.body().toString());
                // getAsByte takes a number or a numeric string; "status" must be present in every
                // body.
                if(jsonCadastroCliente.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jsonCadastroCliente, true);
                }else{
                    mCallback.onReturnFromPost(jsonCadastroCliente, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Logged under a fixed tag; the listener still receives exactly one call on this
                // path.
                Log.d("ErroCadastroCliente", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);

            }
        });

    }

}
