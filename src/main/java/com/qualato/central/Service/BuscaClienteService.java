/*
 * Posts an EnvelopeBuscaCliente to the mobile server script, whose path keeps its ?wsdl query, and
 * returns the untyped JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscacliente.EnvelopeBuscaCliente;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscaClienteService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarBuscaCliente(@Body EnvelopeBuscaCliente buscaCliente);
}
