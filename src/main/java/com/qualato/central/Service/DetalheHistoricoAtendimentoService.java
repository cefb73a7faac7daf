/*
 * Declares a single Retrofit POST that serializes an EnvelopeDetalheHistoricoAtendimento into the
 * body sent to the mobile server's ?wsdl path and returns the reply as a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.detalheHistoricoAtendimento.EnvelopeDetalheHistoricoAtendimento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Service-request history detail from the mobile server.
 */
public interface DetalheHistoricoAtendimentoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarDetalheHistoricoAtendimento(@Body EnvelopeDetalheHistoricoAtendimento envelope);
}
