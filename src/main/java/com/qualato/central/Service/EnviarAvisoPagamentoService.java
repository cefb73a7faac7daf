/*
 * Declares a Retrofit POST that sends an EnvelopeEnviarAvisoPagamento to the app-central script
 * and returns the reply as a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.EnviaAvisoPagamento.EnvelopeEnviarAvisoPagamento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EnviarAvisoPagamentoService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarAviso(@Body EnvelopeEnviarAvisoPagamento envEnviaAviso);
}
