/*
 * Carries only the customer code, which Gson sends as a number under CodigoCliente when the
 * payment history is requested.
 */
package com.qualato.central.Model.historicopagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose payment history is fetched.
 */
public class DadosHistoricoPagamento {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosHistoricoPagamento(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
