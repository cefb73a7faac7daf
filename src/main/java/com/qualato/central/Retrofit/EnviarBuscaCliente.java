/*
 * Looks up a client through BuscaClienteService and passes the JSON reply to a
 * JsonResponseInterface listener. Status 1 gives (json, true), any other status gives (json,
 * false), and an empty body or a network failure gives (null, false). No dialog or toast is shown,
 * so the caller handles all feedback.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.BuscaClienteService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBuscaCliente {
    private String hostBase;
    private JsonResponseInterface mCallback;

    public EnviarBuscaCliente(String host, JsonResponseInterface Cal) {
        this.hostBase = host;
        this.mCallback = Cal;
    }

    /**
     * The envelope is sent unchanged, and the result comes back only through mCallback.
     */
    public void enviarBuscaCliente(EnvelopeBuscaCliente env) {

        //Enviar dados para serviço modulizado
        BuscaClienteService mService = ModuloRetrofit.getService(BuscaClienteService.class, hostBase);
        Call<JsonObject> call = mService.enviarBuscaCliente(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                // Retrofit leaves body null on non-2xx replies, so HTTP errors look the same to
                // the listener as transport failures.
                if (mJson == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", mJson.toString());
                // status is read as a byte and compared to 1; the full JSON is still forwarded on
                // failure so the listener can show the server's message.
                if (mJson.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(mJson, true);
                } else {
                    mCallback.onReturnFromPost(mJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures are logged under this tag before the listener is told (null, false).
                Log.d("ErroCadastroCliente", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
