package com.qualato.central.Model.EnviaAvisoPagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Receipt attached to a payment notice: the file in Base64 and its name.
 */
public class Arquivo {

    @SerializedName("Conteudo")
    private String conteudo;

    @SerializedName("Nome")
    private String nome;

    public Arquivo(String conteudo, String nome) {
        this.conteudo = conteudo;
        this.nome = nome;
    }
}
