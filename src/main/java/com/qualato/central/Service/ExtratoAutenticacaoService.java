/*
 * Declares one Retrofit POST that sends an EnvelopeExtratoAutenticacao to the mobile server
 * script, keeping the ?wsdl query, and returns a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExtratoAutenticacaoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarExtratoAutenticacao(@Body EnvelopeExtratoAutenticacao extratoAutenticacao);
}
