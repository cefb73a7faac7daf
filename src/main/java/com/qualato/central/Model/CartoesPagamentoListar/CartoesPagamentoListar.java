/*
 * Request body for listing payment cards, pairing authentication with a DadosPagamento under the
 * keys "Autenticacao" and "DadosPagamento". It has no accessors, so its content is fixed by the
 * constructor.
 */
package com.qualato.central.Model.CartoesPagamentoListar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesPagamentoListar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosPagamento")
    private DadosPagamento dadosPagamento;

    public CartoesPagamentoListar(Autenticacao autenticacao, DadosPagamento dadosPagamento) {
        this.autenticacao = autenticacao;
        this.dadosPagamento = dadosPagamento;
    }
}
