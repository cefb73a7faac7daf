/*
 * Posts an EnvelopeChatListarContatos to the app-central script through Retrofit and returns the
 * reply untyped, leaving its parsing to the caller.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatListarContatosService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedidoContatos(@Body EnvelopeChatListarContatos envelopeChatListarContatos);
}
