/*
 * Combines the authentication object with the customer data for the payment-method listing. Only
 * the customer data has a getter, while the authentication object reaches the JSON through Gson's
 * field reflection.
 */
package com.qualato.central.Model.listarFormaPagamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ListarFormaPagamento {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCliente")
    private DadosClienteListarFormaPagamento dadosCliente;

    public ListarFormaPagamento(Autenticacao autenticacao, DadosClienteListarFormaPagamento dadosCliente) {
        this.autenticacao = autenticacao;
        this.dadosCliente = dadosCliente;
    }

    public DadosClienteListarFormaPagamento getDadosCliente() {
        return dadosCliente;
    }


}
