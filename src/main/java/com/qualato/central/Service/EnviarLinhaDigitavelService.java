/*
 * Sends an EnvelopeEnviarLinhaDigitavel as the POST body to the mobile server script at its ?wsdl
 * path and returns the untyped JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.enviarlinhadigitavel.EnvelopeEnviarLinhaDigitavel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EnviarLinhaDigitavelService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarLinhaDigitavel(@Body EnvelopeEnviarLinhaDigitavel envelopeEnviarLinhaDigitavel);
}
