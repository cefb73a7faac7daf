/*
 * Holds one card number for Gson to write under "CartaoNumero"; the field stays null until
 * setNumeroCartao is called.
 */
package com.qualato.central.Model.BuscarBandeiraCartao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Card number whose brand is looked up.
 */
public class DadosBuscarBandeiraCartao implements Serializable {

    @SerializedName("CartaoNumero")
    private String numeroCartao;

    public void setNumeroCartao(String numeroCartao) {
        this.numeroCartao = numeroCartao;
    }
}
