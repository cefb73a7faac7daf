/*
 * Retrofit endpoint that posts any object, serialized as the request body, to the central web
 * service path and returns JSON.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetroService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> send(@Body Object body);
}
