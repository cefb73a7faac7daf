/*
 * Carries only the customer code, which Gson sends as a number under CodigoCliente when the
 * support history is requested.
 */
package com.qualato.central.Model.historicoatendimento;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose support tickets are listed.
 */
public class DadosHistoricoAtendimento {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosHistoricoAtendimento(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
