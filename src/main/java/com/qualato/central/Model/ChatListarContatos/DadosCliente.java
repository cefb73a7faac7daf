/*
 * Only the int customer code, set once in the constructor and written by Gson as "CodigoCliente".
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;

/**
 * Customer whose contacts are listed.
 */
public class DadosCliente {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public DadosCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
