/*
 * Payment payload holding just the client code, written as "CodigoCliente" and left at 0 unless
 * setCodigoCliente is called.
 */
package com.qualato.central.Model.CartoesPagamentoListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosPagamento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
