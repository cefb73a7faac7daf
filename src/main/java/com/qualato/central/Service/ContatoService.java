/*
 * Sends an EnvelopeContato to the mobile server script at its ?wsdl path and returns a raw
 * JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contato.EnvelopeContato;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ContatoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarContato(@Body EnvelopeContato contato);
}
