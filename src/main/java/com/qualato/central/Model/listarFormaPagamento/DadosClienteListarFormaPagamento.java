/*
 * Customer code for the payment-method listing, keyed "CodigoCliente". It is a primitive int, so
 * Gson always writes it and reads a missing key as 0.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;

public class DadosClienteListarFormaPagamento {

   @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosClienteListarFormaPagamento(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }
}
