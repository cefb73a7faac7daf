/*
 * Sends an EnvelopeBuscarBandeiraCartao as the body of a POST to the app-central script and
 * returns the reply untyped, leaving field extraction to the caller.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarBandeiraCartaoService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarBandeiraCartao(@Body EnvelopeBuscarBandeiraCartao envelope);

}
