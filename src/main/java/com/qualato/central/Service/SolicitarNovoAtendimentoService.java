package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Opens a new support request through the shared app-central endpoint, like the other chat calls.
 */
public interface SolicitarNovoAtendimentoService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> enviarPedido(@Body EnvelopeSolicitarNovoAtendimento envelopeSolicitarNovoAtendimento);
}
