/*
 * Posts an EnvCentralAvisosVisualizar body to the app-central script through Retrofit; the reply
 * comes back as an untyped JsonObject for the caller to read.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CentralAvisosVisualizar.EnvCentralAvisosVisualizar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AvisosVisualizarService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedido(@Body EnvCentralAvisosVisualizar raiz);

}
