/*
 * Declares a Retrofit POST that serializes an EnvelopeCadastrarContato into the body sent to the
 * app-central script and returns the raw JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.CadastrarContato.EnvelopeCadastrarContato;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CadastrarContatoService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedido(@Body EnvelopeCadastrarContato envelopeCadastrarContato);
}
