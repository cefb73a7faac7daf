/*
 * Asks the server to suspend a contract, through the suspenderContrato call of the
 * contract-listing service, and relays the outcome to a JsonResponseInterface.
 * enviarSuspenderContrato enqueues the envelope and returns immediately. A "status" of 1 yields
 * the JSON with true, other statuses the JSON with false, and a missing body or transport failure
 * yields null with false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ListarContratoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarSupenderContratoCallback {


    private JsonResponseInterface mCallback;
    private String hostBase;


    public EnviarSupenderContratoCallback(String hostBase,  JsonResponseInterface callback){

        this.hostBase = hostBase;
        this.mCallback = callback;

    }


    public void enviarSuspenderContrato(EnvelopeSuspenderContrato envelopeSuspenderContrato){

        // The service is built on each call from the host stored at construction.
        ListarContratoService service = ModuloRetrofit.getService(ListarContratoService.class, hostBase);
        Call<JsonObject> call = service.suspenderContrato( envelopeSuspenderContrato );
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();

                if(jo == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                Log.d("json: ", response.body().toString());

                // The numeric status is read as a byte; 1 is the only value treated as success.
                if(jo.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jo, true);
                }else{
                    mCallback.onReturnFromPost(jo, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroHistoricoPagamento", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });

    }

}
