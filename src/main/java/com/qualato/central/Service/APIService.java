/*
 * Declares two untyped Retrofit POST calls that take any body object and return the raw JsonObject
 * reply; the second targets a different script and also sends an authentication_key header.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface APIService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> call(@Body Object object);

    @POST("routerbox/ws_json/ws_json.php")
    Call<JsonObject> callV2(@Body Object object, @Header("authentication_key") String key);

}
