/*
 * Middle layer of the payment notice, held by EnvelopeEnviarAvisoPagamento and holding
 * DadosAvisoPagamento, which in turn may carry an Arquivo; both parts are set once in the
 * constructor.
 */
package com.qualato.central.Model.EnviaAvisoPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

/**
 * Payment notice body: authentication plus the notice data.
 */
public class EnviarAvisoPagamento {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosAvisoPagamento")
    private DadosAvisoPagamento dadosAvisoPagamento;

    public EnviarAvisoPagamento(Autenticacao autenticacao, DadosAvisoPagamento dadosAvisoPagamento) {
        this.autenticacao = autenticacao;
        this.dadosAvisoPagamento = dadosAvisoPagamento;
    }
}
