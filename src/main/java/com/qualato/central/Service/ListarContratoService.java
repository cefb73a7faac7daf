/*
 * Declares two Retrofit POSTs to the same app-central script, one listing and one suspending
 * contracts, each returning a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Model.suspendercontrato.EnvelopeSuspenderContrato;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ListarContratoService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> listarContrato(@Body EnvelopeListarContrato envelope);

    /**
     * Same path as listarContrato, so in these declarations only the serialized
     * EnvelopeSuspenderContrato body tells the two requests apart.
     */
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> suspenderContrato(@Body EnvelopeSuspenderContrato envelope);
}
