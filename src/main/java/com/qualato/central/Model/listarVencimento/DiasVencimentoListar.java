/*
 * Pairs the authentication object with the customer data for the due-day listing, under
 * "Autenticacao" and "DadosCliente". Only the customer data has a getter.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class DiasVencimentoListar {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCliente")
    private DadosClienteListarVencimentos dadosCliente;

    public DiasVencimentoListar(Autenticacao autenticacao, DadosClienteListarVencimentos dadosCliente) {
        this.autenticacao = autenticacao;
        this.dadosCliente = dadosCliente;
    }

    public DadosClienteListarVencimentos getDadosCliente() {
        return dadosCliente;
    }


}
