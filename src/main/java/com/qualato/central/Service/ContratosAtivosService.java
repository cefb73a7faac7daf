/*
 * Declares a Retrofit POST that sends an EnvelopeContratosAtivos to the mobile server script,
 * keeping the ?wsdl query, and returns the untyped JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contratosativos.EnvelopeContratosAtivos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContratosAtivosService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarContratosAtivos(@Body EnvelopeContratosAtivos contratosAtivos);
}
