/*
 * Declares one Retrofit POST that serializes an EnvelopeAlteracaoDadosCadastrais as the request
 * body to the app-central script and returns the reply as an untyped JsonObject.
 */
package com.qualato.central.Service;

import com.google.gson.JsonObject;
import com.qualato.central.Model.alterarDadosCadastrais.EnvelopeAlteracaoDadosCadastrais;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AlterarDadosCadastraisService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<JsonObject> alterarDadosCadastrais(@Body EnvelopeAlteracaoDadosCadastrais envelope);

}
