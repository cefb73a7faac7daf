package com.qualato.central.Model.ChatListarAtendimentos;

import com.google.gson.annotations.SerializedName;

/**
 * Customer and contact whose open chat tickets are listed.
 */
public class DadosClienteChat {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Contato")
    private int contato;

    public DadosClienteChat(int codigoCliente, int contato) {
        this.codigoCliente = codigoCliente;
        this.contato = contato;
    }
}
