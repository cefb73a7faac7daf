/*
 * Declares a Retrofit POST that sends an EnvelopeChatListarAtendimentos to the app-central script,
 * with the path resolved against the base URL, returning an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatListarAtendimentosService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedidoAtt(@Body EnvelopeChatListarAtendimentos listarAtendimentos);
}
