/*
 * Declares one Retrofit POST that sends an EnvelopeBuscaDocumentosCliente to the app-central
 * script, with the path resolved against the Retrofit base URL, returning a raw JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscaDocumentosCliente.EnvelopeBuscaDocumentosCliente;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscaDocumentosClienteService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> buscarDocumentosCliente(@Body EnvelopeBuscaDocumentosCliente envelope);


}
