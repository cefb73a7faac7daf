/*
 * Outermost wrapper, giving JSON of the form {"ChatListarContatos": {"Autenticacao": ...,
 * "DadosCliente": {"CodigoCliente": n}}}; the inner object comes fully built through the
 * constructor.
 */
package com.qualato.central.Model.ChatListarContatos;

import com.google.gson.annotations.SerializedName;

/**
 * Places the request under the operation key "ChatListarContatos".
 */
public class EnvelopeChatListarContatos {

    @SerializedName("ChatListarContatos")
    private ChatListarContatos chatListarContatos;

    public EnvelopeChatListarContatos(ChatListarContatos chatListarContatos) {
        this.chatListarContatos = chatListarContatos;
    }
}
