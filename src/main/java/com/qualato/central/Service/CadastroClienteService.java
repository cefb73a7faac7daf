/*
 * Posts an EnvelopeCadastroCliente to the mobile server script, keeping the ?wsdl query in the
 * path, and returns the reply as an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.cadastrocliente.EnvelopeCadastroCliente;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CadastroClienteService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarCliente(@Body EnvelopeCadastroCliente cadastroCliente);
}
