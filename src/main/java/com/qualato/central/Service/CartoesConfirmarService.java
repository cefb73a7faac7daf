/*
 * Posts an EnvelopeCartoesConfirmar to the app-central script; unlike most of these services, the
 * reply is converted straight into a RetornoCartoesConfirmar instead of a raw JsonObject.
 */
package com.qualato.central.Service;

import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.RetornoCartoesConfirmar;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesConfirmarService {

    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<RetornoCartoesConfirmar> enviarConfirmacaoCartao(@Body EnvelopeCartoesConfirmar envelopeConfirmarCartao);

}
