/*
 * Innermost layer of the make-main-card request, nested in CartoesTornarPrincipal; customer code
 * and card id are long values that stay 0 until their setters are called.
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer and card to make the main card.
 */
public class DadosCartoesTornarPrincipal implements Serializable {

    @SerializedName("CodigoCliente")
    private long codigoCliente;

    @SerializedName("CartaoId")
    private long cartaoId;

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setCartaoId(long cartaoId) {
        this.cartaoId = cartaoId;
    }
}
