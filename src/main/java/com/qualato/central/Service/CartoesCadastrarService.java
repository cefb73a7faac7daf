/*
 * Posts an EnvelopeCartoesCadastrar to the app-central script, with the path resolved against the
 * Retrofit base URL, and returns the raw JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesCadastrarService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarCadastrarCartao(@Body EnvelopeCartoesCadastrar envelopeCadastrarCartao);
}
