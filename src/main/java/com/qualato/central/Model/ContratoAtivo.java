package com.qualato.central.Model;

/**
 * A stored active contract: its number and description (local table).
 */
public class ContratoAtivo {

    private String numero;

    private String descricao;

    public String getNumero() {
        return numero;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
