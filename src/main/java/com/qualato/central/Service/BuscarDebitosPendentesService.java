/*
 * Declares a Retrofit POST that sends an EnvelopeBuscarDebitosPendentes to the app-central script,
 * with the path resolved against the base URL, and returns a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.BuscarDebitosPendentes.EnvelopeBuscarDebitosPendentes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarDebitosPendentesService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedidoBuscaDebito(@Body EnvelopeBuscarDebitosPendentes parametro);

}
