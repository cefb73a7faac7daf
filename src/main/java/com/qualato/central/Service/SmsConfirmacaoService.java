package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends the sign-up confirmation SMS code, on the mobile JSON server like the sign-up itself.
 */
public interface SmsConfirmacaoService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarSmsConfirmacao(@Body EnvelopeSmsConfirmacao envelopeSmsConfirmacao);
}
