/*
 * Wraps a HistoricoPagamentoElementoJson under the key "BuscarHistoricoPagamentos", which is
 * plural unlike the class name. The serialized JSON holds one member that contains the
 * payment-history request body.
 */
package com.qualato.central.Model.historicopagamento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeHistoricoPagamento {

    @SerializedName("BuscarHistoricoPagamentos")
    private HistoricoPagamentoElementoJson mHistoricoPagamentoElementoJson;

    public EnvelopeHistoricoPagamento(HistoricoPagamentoElementoJson mHistoricoPagamentoElementoJson) {
        this.mHistoricoPagamentoElementoJson = mHistoricoPagamentoElementoJson;
    }

    public HistoricoPagamentoElementoJson getHistoricoPagamentoElementoJson() {
        return mHistoricoPagamentoElementoJson;
    }
}
