/*
 * Wraps a ListarFormaPagamento under "FormasPagamentoListar". Gson produces
 * {"FormasPagamentoListar":{"Autenticacao":…,"DadosCliente":{"CodigoCliente":n}}} when it
 * serializes the envelope.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeListarFormaPagamento {

    @SerializedName("FormasPagamentoListar")
    private ListarFormaPagamento listarFormaPagamento;

    public EnvelopeListarFormaPagamento(ListarFormaPagamento listarFormaPagamento) {
        this.listarFormaPagamento = listarFormaPagamento;
    }

    public ListarFormaPagamento getListarFormaPagamento() {
        return listarFormaPagamento;
    }
}
