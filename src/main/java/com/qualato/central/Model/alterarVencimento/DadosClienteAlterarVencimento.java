/*
 * Immutable pair of client code and due day, serialized as CodigoCliente and DiaVencimento. No
 * range check is made on the day, so whatever int the caller passes is sent unchanged.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;

public class DadosClienteAlterarVencimento {
    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("DiaVencimento")
    private int diaVencimento;

    public DadosClienteAlterarVencimento(int codigoCliente, int diaVencimento) {
        this.codigoCliente = codigoCliente;
        this.diaVencimento = diaVencimento;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public int getDiaVencimento() {
        return diaVencimento;
    }
}
