/*
 * Sends an EnvelopeBuscarUsuario to the user-search service and forwards the outcome to a
 * JsonResponseInterface. A status of 1 passes the parsed body with true, and any other status
 * passes the body with false. An absent body or a failed request passes null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscarusuario.EnvelopeBuscarUsuario;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BuscarUsuarioService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBuscarUsuario {
    private JsonResponseInterface mCallback;
    private String hostBase;

    public EnviarBuscarUsuario(String hostBase, JsonResponseInterface jsonResponseCallback){
        this.hostBase = hostBase;
        this.mCallback = jsonResponseCallback;
    }

    public void enviarBuscarUsuario(EnvelopeBuscarUsuario buscarUsuario){

        Call<JsonObject> enviar = ModuloRetrofit.getService(BuscarUsuarioService.class, this.hostBase).enviarBuscarUsuario(buscarUsuario);

        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonBuscarClientes = response.body();
                // A null body covers non-2xx and empty responses, so listeners must accept a null
                // JsonObject.
                if(jsonBuscarClientes == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: " , jsonBuscarClientes.toString());
                // Non-success statuses still pass the whole body, so the listener can read what
                // the server returned.
                if(jsonBuscarClientes.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jsonBuscarClientes, true);
                }else{
                    mCallback.onReturnFromPost(jsonBuscarClientes, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The message is logged, as "null" if absent, before the listener receives its
                // single call.
                Log.d("ErroCadastroCliente", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);

            }
        });

    }
}
