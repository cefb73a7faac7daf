package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.redefinirsenha.EnvelopeRedefinirSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Password reset request on the mobile JSON server, like the user lookup before it.
 */
public interface RedefinirSenhaService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarRedefinirSenha(@Body EnvelopeRedefinirSenha envelope);
}
