/*
 * Posts an EnvelopeDetalhesDebitosPendentes to the mobile server script, whose relative path keeps
 * a ?wsdl query resolved against the Retrofit base URL, and returns an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.detalhesdebitospendentes.EnvelopeDetalhesDebitosPendentes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DetalhesDebitosPendentesService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarDetalhesDebitosPendentes(@Body EnvelopeDetalhesDebitosPendentes detalhesDebitosPendentes);
}
