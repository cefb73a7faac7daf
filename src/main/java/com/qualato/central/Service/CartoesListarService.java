/*
 * Sends an EnvelopeCartoesListar as the body of a POST to the app-central script and returns the
 * reply as a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesListarService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarListarInformacoesCliente(@Body EnvelopeCartoesListar envelopeCartoesListar);
}
