/*
 * Wraps one int customer code, written by Gson as "CodigoCliente"; the constructor is the only
 * place it is set, as there is no setter.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer whose pending debts are fetched.
 */
public class DadosDebitosPendentes implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosDebitosPendentes(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
