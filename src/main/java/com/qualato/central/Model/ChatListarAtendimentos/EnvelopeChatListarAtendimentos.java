/*
 * Outer wrapper taking a ready ChatListarAtendimentos in its constructor, so the JSON reads
 * {"ChatListarAtendimentos": {"Autenticacao": ..., "DadosCliente": ...}}.
 */
package com.qualato.central.Model.ChatListarAtendimentos;

import com.google.gson.annotations.SerializedName;

/**
 * Places the request under the operation key "ChatListarAtendimentos".
 */
public class EnvelopeChatListarAtendimentos {

    @SerializedName("ChatListarAtendimentos")
    private ChatListarAtendimentos chatListarAtendimentos;

    public EnvelopeChatListarAtendimentos(ChatListarAtendimentos chatListarAtendimentos) {
        this.chatListarAtendimentos = chatListarAtendimentos;
    }
}
