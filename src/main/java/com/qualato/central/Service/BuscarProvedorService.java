/*
 * Posts a Provedor body to a script placed directly under the base URL, without the routerbox/
 * prefix, and returns a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Provedor.Provedor;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarProvedorService {
    @POST("ws_mobile_central/ws_mobile_central.php")
    Call<JsonObject> enviarBuscaProvedor(@Body Provedor provedor);
}
