/*
 * Middle layer of the chat-ticket list request, held by EnvelopeChatListarAtendimentos; the
 * DadosClienteChat part goes out under the key "DadosCliente", carrying both customer code and
 * contact.
 */
package com.qualato.central.Model.ChatListarAtendimentos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

/**
 * Request body for listing the contact's chat tickets.
 */
public class ChatListarAtendimentos {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCliente")
    private DadosClienteChat dadosClienteChat;

    public ChatListarAtendimentos(Autenticacao autenticacao, DadosClienteChat dadosClienteChat) {
        this.autenticacao = autenticacao;
        this.dadosClienteChat = dadosClienteChat;
    }
}
