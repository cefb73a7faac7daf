/*
 * Sends an EnvelopeCadastroUsuario as the POST body to the mobile server script at a ?wsdl path
 * and returns the raw JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.cadastrousuario.EnvelopeCadastroUsuario;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CadastroUsuarioService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarUsuario(@Body EnvelopeCadastroUsuario envelope);
}
