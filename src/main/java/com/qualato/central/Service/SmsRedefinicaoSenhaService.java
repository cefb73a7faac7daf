package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sends the password-reset SMS code, on the mobile JSON server.
 */
public interface SmsRedefinicaoSenhaService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarSms(@Body EnvelopeSmsRedefinicaoSenha envelopeSmsRedefinicaoSenha);
}
