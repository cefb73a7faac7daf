/*
 * Sends a payment notice to the server and, on success, refreshes the screen that started it. The
 * constructor keeps the host, the calling activity and a data string; enviarAvisoPagamentoCallback
 * enqueues the request, and the Retrofit callback reports results as toasts. After a status of 1,
 * a DetalheDebitosPendentesDoisActivity is refreshed with the stored data string, while any other
 * activity is cast to DebitosPendentesActivity and asked to reload its pending debts.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.DebitosPendentesActivity;
import com.qualato.central.DetalheDebitosPendentesDoisActivity;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.EnviarAvisoPagamentoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarRetroAvisoPagamento {


    private String hostBase,data;
    private Activity activity;


    public EnviarRetroAvisoPagamento(String hostBase,Activity activity, String data){
        this.hostBase = hostBase;
        this.activity = activity;
        // The data string is not sent with the request; it is only handed back to refresh after a
        // success.
        this.data = data;

    }

    public void enviarAvisoPagamentoCallback(EnvelopeEnviarAvisoPagamento envelopeEnviarAvisoPagamento){

        EnviarAvisoPagamentoService service = ModuloRetrofit.getService(EnviarAvisoPagamentoService.class,hostBase);
        Call<JsonObject> call = service.enviarAviso(envelopeEnviarAvisoPagamento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();

                // With no parsed body the HTTP status message is toasted and no screen is
                // refreshed.
                if (jo == null) {
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                Log.i("RESPONSE", jo.toString());

                if (jo.get("status").getAsInt() == 1) {

                    Toast.makeText(activity, jo.get("result").getAsString(), Toast.LENGTH_SHORT).show();

                    // Any caller that is not a DetalheDebitosPendentesDoisActivity must be a
                    // DebitosPendentesActivity, or the cast in the else branch throws
                    // ClassCastException.
                    if(activity instanceof DetalheDebitosPendentesDoisActivity){


                        ((DetalheDebitosPendentesDoisActivity) activity).refresh(data);
                        // Rebuilds the options menu so it matches the refreshed data.
                        activity.invalidateOptionsMenu();

                    }else{

                        ((DebitosPendentesActivity) activity).buscarDebitosPendentes();

                    }

                }else {
                    // Server-side errors use a long toast showing "erro_desc".
                    Toast.makeText(activity, jo.get("erro_desc").getAsString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });
    }

}
