/*
 * Sends an EnvCentralAvisosListar as the POST body to the app-central script and returns the raw
 * JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CentralAvisoListarService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedido(@Body EnvCentralAvisosListar listar);
}
