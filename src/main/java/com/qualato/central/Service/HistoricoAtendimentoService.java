/*
 * Sends an EnvelopeHistoricoAtendimento as the POST body to the mobile server script, whose path
 * keeps a ?wsdl query, and returns the reply as a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.historicoatendimento.EnvelopeHistoricoAtendimento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HistoricoAtendimentoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarHistoricoAtendimento(@Body EnvelopeHistoricoAtendimento historicoAtendimento);
}
