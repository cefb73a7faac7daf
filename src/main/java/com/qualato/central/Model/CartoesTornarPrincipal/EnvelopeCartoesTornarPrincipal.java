/*
 * Outermost layer of the make-main-card request, so the JSON reads {"CartoesTornarPrincipal":
 * {"Autenticacao": ..., "DadosCartoesTornarPrincipal": ...}}; the inner object is null until the
 * setter is called.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Places the request under the operation key "CartoesTornarPrincipal".
 */
public class EnvelopeCartoesTornarPrincipal implements Serializable {

    @SerializedName("CartoesTornarPrincipal")
    private CartoesTornarPrincipal cartoesTornarPrincipal;

    public void setCartoesTornarPrincipal(CartoesTornarPrincipal cartoesTornarPrincipal) {
        this.cartoesTornarPrincipal = cartoesTornarPrincipal;
    }
}
