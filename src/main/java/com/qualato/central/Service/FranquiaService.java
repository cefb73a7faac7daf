/*
 * Posts an EnvelopeFranquia to the mobile server script at its ?wsdl path and returns the reply as
 * an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.franquia.EnvelopeFranquia;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FranquiaService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarFranquia(@Body EnvelopeFranquia envelopeFranquia);
}
