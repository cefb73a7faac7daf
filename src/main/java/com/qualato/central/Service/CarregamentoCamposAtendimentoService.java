/*
 * Declares one Retrofit POST that sends an EnvelopeCamposAtendimento to the mobile server script
 * at its ?wsdl path and returns the reply as an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CarregamentoCamposAtendimentoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarCarregamentoCamposAtendimento(@Body EnvelopeCamposAtendimento camposAtendimento);
}
