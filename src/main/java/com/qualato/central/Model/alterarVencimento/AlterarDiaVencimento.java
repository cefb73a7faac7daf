/*
 * Request payload for changing the due day, pairing authentication with client data under the JSON
 * keys "Autenticacao" and "DadosCliente". Both are set in the constructor, and the class has no
 * setters.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlterarDiaVencimento {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCliente")
    private DadosClienteAlterarVencimento dadosCliente;


    public AlterarDiaVencimento(Autenticacao autenticacao, DadosClienteAlterarVencimento dadosCliente) {
        this.autenticacao = autenticacao;
        this.dadosCliente = dadosCliente;
    }

    public DadosClienteAlterarVencimento getDadosCliente() {
        return dadosCliente;
    }

}
