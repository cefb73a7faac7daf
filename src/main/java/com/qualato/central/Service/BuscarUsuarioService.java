/*
 * Sends an EnvelopeBuscarUsuario to the mobile server script, whose relative path carries a ?wsdl
 * query, and returns the reply as an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.buscarusuario.EnvelopeBuscarUsuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BuscarUsuarioService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarBuscarUsuario(@Body EnvelopeBuscarUsuario buscarUsuario);
}
