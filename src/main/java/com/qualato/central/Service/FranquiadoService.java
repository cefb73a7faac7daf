/*
 * Posts any body object to the telephony script, passing key as the authentication_key header, and
 * returns a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FranquiadoService {

    @POST("routerbox/ws_telefonica/ws_telefonica.php")
    Call<JsonObject> buscarFranquia(@Body Object object, @Header("authentication_key") String key);

}
