/*
 * Request payload pairing authentication with payment data, serialized by Gson under the keys
 * "Autenticacao" and "DadosPagamento". Both are fixed at construction, and only the payment data
 * has a getter.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlterarFormaPagamento {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosPagamento")
    private DadosPagamento dadosPagamento;

    public AlterarFormaPagamento(Autenticacao autenticacao, DadosPagamento dadosPagamento) {
        this.autenticacao = autenticacao;
        this.dadosPagamento = dadosPagamento;
    }

    public DadosPagamento getDadosPagamento() {
        return dadosPagamento;
    }
}
