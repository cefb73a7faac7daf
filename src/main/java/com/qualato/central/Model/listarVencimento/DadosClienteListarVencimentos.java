/*
 * Customer code for the due-day listing, keyed "CodigoCliente". As a primitive int it is always
 * serialized, and a missing key reads as 0.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;

public class DadosClienteListarVencimentos {

   @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosClienteListarVencimentos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }
}
