/*
 * Declares a Retrofit POST that sends an EnvelopeBoleto to the app-central script and returns its
 * reply as a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.boleto.EnvelopeBoleto;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BoletoService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarBoleto(@Body EnvelopeBoleto boleto);
}
