/*
 * Identifies a card for deletion by customer code and card id, both long and written by Gson as
 * "CodigoCliente" and "CartaoId"; each stays 0 until its setter runs.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer and card to delete.
 */
public class DadosCartoesExcluir implements Serializable {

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
