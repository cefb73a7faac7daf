/*
 * Posts an EnvelopeLogin to the mobile server script at its ?wsdl path and returns the untyped
 * JsonObject reply.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.login.EnvelopeLogin;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {
    @POST("routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl")
    Call<JsonObject> enviarLogin(@Body EnvelopeLogin raiz);
}
