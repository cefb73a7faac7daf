/*
 * Declares one Retrofit POST that serializes an EnvelopeHistoricoPagamento into the body sent to
 * the mobile server's ?wsdl path and returns an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.historicopagamento.EnvelopeHistoricoPagamento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HistoricoPagamentoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarHistoricoPagamento(@Body EnvelopeHistoricoPagamento historicoPagamento);
}
