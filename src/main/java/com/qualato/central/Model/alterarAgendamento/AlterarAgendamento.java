/*
 * Joins authentication with the data for a schedule change, which Gson writes under Autenticacao
 * and DadosAgendamento. Unlike the login and payment types, it is not Serializable and has no
 * getters.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlterarAgendamento {
    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosAgendamento")
    private AlterarAgendamentoDados dadosAgendamento;

    public AlterarAgendamento(Autenticacao autenticacao, AlterarAgendamentoDados dadosAgendamento) {
        this.autenticacao = autenticacao;
        this.dadosAgendamento = dadosAgendamento;
    }
}
