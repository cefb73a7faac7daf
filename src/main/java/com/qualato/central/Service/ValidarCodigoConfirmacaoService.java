package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.validarcodigoconfirmacao.EnvelopeValidarCodigoConfirmacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Checks the sign-up confirmation SMS code, on the mobile JSON server.
 */
public interface ValidarCodigoConfirmacaoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarValidarCodigoConfirmacao(@Body EnvelopeValidarCodigoConfirmacao envelopeValidarCodigoConfirmacao);
}
