/*
 * Posts an EnvelopeAlterarSenha to the mobile server script and returns the raw JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarsenhajson.EnvelopeAlterarSenha;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NovoAlterarSenhaService {

    /**
     * Unlike the other calls to rbx_server_mobile.php in this package, this path carries no ?wsdl
     * query.
     */
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php")
    Call<JsonObject> enviarAlterarSenha(@Body EnvelopeAlterarSenha envelopeAlterarSenha);
}
