/*
 * Middle layer of the contacts-list request, held by EnvelopeChatListarContatos; it puts the
 * authentication block and the DadosCliente customer code side by side, both set once in the
 * constructor.
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

/**
 * Request body for listing the customer's contacts.
 */
public class ChatListarContatos {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCliente")
    private DadosCliente dadosCliente;

    public ChatListarContatos(Autenticacao autenticacao, DadosCliente dadosCliente) {
        this.autenticacao = autenticacao;
        this.dadosCliente = dadosCliente;
    }
}
