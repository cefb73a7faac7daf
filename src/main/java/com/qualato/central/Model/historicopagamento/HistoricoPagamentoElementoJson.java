/*
 * Holds the authentication object and the payment-history data as the body inside
 * EnvelopeHistoricoPagamento.
 */
package com.qualato.central.Model.historicopagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class HistoricoPagamentoElementoJson {


    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    /**
     * The JSON key "DadosHistoricoPagamentos" is plural, while the field type and getter are
     * singular. Renaming the field leaves the key unchanged.
     */
    @SerializedName("DadosHistoricoPagamentos")
    private DadosHistoricoPagamento mDadosHistoricoPagamento;

    public HistoricoPagamentoElementoJson(Autenticacao autenticacao, DadosHistoricoPagamento dadosHistoricoPagamento) {
        mAutenticacao = autenticacao;
        mDadosHistoricoPagamento = dadosHistoricoPagamento;
    }

    public DadosHistoricoPagamento getDadosHistoricoPagamento() {
        return mDadosHistoricoPagamento;
    }
}
