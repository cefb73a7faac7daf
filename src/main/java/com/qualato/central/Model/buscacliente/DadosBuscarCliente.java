/*
 * Only the int customer code, fixed in the constructor and written by Gson as "CodigoCliente".
 */
package com.qualato.central.Model.buscacliente;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose registration data is fetched.
 */
public class DadosBuscarCliente {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosBuscarCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
