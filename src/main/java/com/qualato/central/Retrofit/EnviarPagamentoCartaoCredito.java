/*
 * Submits a credit card payment envelope with Retrofit and reports a success flag plus an error
 * text to PagarDebitoActivity.onReturnFromPost. Non-2xx responses, empty bodies, and a failed
 * status whose erro_desc is JSON null or empty all fall back to the erro_servidor string resource.
 * A non-empty erro_desc is passed through unchanged.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Service.PagamentoCartaoCreditoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarPagamentoCartaoCredito {

    private String hostBase;

    private PagarDebitoActivity activity;

    public EnviarPagamentoCartaoCredito(String hostBase, PagarDebitoActivity activity){
        this.hostBase = hostBase;

        this.activity = activity;
    }

    public void enviarPagamentoCartaoCallback(EnvelopePagamentoCartaoCredito env){
        PagamentoCartaoCreditoService service = ModuloRetrofit.getService(PagamentoCartaoCreditoService.class, this.hostBase);

        Call<JsonObject> call = service.enviarPagamentoCartao(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // isSuccessful is true only for HTTP codes 200 to 299.
                if(response.isSuccessful()){
                    JsonObject json = response.body();

                    if(json != null){
                        // Status 1 means the payment was accepted, and the message is then null.
                        if(json.get("status").getAsInt() == 1){
                            activity.onReturnFromPost(true, null);
                        } else {
                            // The JSON-null check runs before getAsString, which would throw on a
                            // JSON null.
                            if(json.get("erro_desc").isJsonNull() || json.get("erro_desc").getAsString().isEmpty()){
                                activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                            } else {
                                activity.onReturnFromPost(false, json.get("erro_desc").getAsString());
                            }
                        }
                    } else {
                        activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                    }
                } else {
                    activity.onReturnFromPost(false, activity.getString(R.string.erro_servidor));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a transport failure the activity gets a null message. The throwable's message
                // is shown in a short toast instead.
                activity.onReturnFromPost(false,null);

                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
