package com.qualato.central.Model.franquia;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose contract data allowances are fetched.
 */
public class DadosFranquia {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosFranquia(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
