/*
 * Sends an EnvelopeAlterarSenha as the POST body to the app-central script and returns the raw
 * JsonObject reply, which callers must parse themselves.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlterarSenhaService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedido(@Body EnvelopeAlterarSenha raiz);
}
