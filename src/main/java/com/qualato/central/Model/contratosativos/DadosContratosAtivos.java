/*
 * Carries only the customer code, which Gson sends as a number under CodigoCliente when active
 * contracts are requested.
 */
package com.qualato.central.Model.contratosativos;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose active contracts are listed.
 */
public class DadosContratosAtivos {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosContratosAtivos(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
