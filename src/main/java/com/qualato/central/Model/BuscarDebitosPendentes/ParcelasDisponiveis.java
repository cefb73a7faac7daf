/*
 * Pairs the display text of an instalment option with its count, both filled from the JSON keys
 * "Descricao" and "QuantidadeParcelas" and read through the getters.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An instalment option of a pending debt, e.g. "3x of R$ 10,00" for 3.
 */
public class ParcelasDisponiveis implements Serializable {

    @SerializedName("Descricao")
    private String descricao;

    /**
     * Stays 0 when the reply lacks the key, since an int cannot be null.
     */
    @SerializedName("QuantidadeParcelas")
    private int quantidadeParcelas;

    public String getDescricao() {
        return descricao;
    }

    public int getQuantidadeParcelas() {
        return quantidadeParcelas;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setQuantidadeParcelas(int quantidadeParcelas) {
        this.quantidadeParcelas = quantidadeParcelas;
    }
}
