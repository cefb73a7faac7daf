/*
 * Combines authentication with card payment data into one object that Gson writes with the keys
 * Autenticacao and DadosPagamento. Both references are set in the constructor and kept as given.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class PagamentoCartaoCredito implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosPagamento")
    private DadosPagamento dadosPagamento;


    public PagamentoCartaoCredito(Autenticacao autenticacao, DadosPagamento dadosPagamento) {
        this.autenticacao = autenticacao;
        this.dadosPagamento = dadosPagamento;
    }


}
