/*
 * Declares a Retrofit POST that sends an EnvelopeCartoesExcluir to the app-central script and
 * returns the untyped JsonObject reply for the caller to inspect.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesExcluirService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedidoExclusao(@Body EnvelopeCartoesExcluir cartoesExcluir);

}
