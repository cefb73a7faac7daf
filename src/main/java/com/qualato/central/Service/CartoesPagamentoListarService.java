/*
 * Declares one Retrofit POST that serializes an EnvelopeCartoesPagamentoListar into the body sent
 * to the app-central script and returns an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesPagamentoListarService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarListarCartoesPagamento(@Body EnvelopeCartoesPagamentoListar envelopeCartoesPagamentoListar);

}
