/*
 * Posts an EnvelopeCartoesTornarPrincipal to the app-central script; the response body is
 * converted directly into a RetornoCartoesTornarPrincipal, so its fields must match the server's
 * JSON keys.
 */
package com.qualato.central.Service;

import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.RetornoCartoesTornarPrincipal;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CartoesTornarPrincipalService {
    @POST("routerbox/ws_app_central/ws_app_central.php")
    Call<RetornoCartoesTornarPrincipal> enviarTornarPrincipal(@Body EnvelopeCartoesTornarPrincipal envelopeTornarPrincipal);
}
