/*
 * Declares a Retrofit POST that sends an EnvelopePagamentoCartaoCredito to the app-central script,
 * with the path resolved against the base URL, and returns an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.PagamentoCartaoCredito.EnvelopePagamentoCartaoCredito;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PagamentoCartaoCreditoService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPagamentoCartao(@Body EnvelopePagamentoCartaoCredito raiz);
}
