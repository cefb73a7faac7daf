/*
 * Pairs authentication with the slot lookup data, which Gson writes as Autenticacao and
 * DadosAgendamento. The schedule change request uses the same DadosAgendamento key for its own
 * data type.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ConsultarHorariosAgendamento {
    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosAgendamento")
    private ConsultarHorarioDadosAgendamento dadosAgendamento;

    public ConsultarHorariosAgendamento(Autenticacao autenticacao, ConsultarHorarioDadosAgendamento dadosAgendamento) {
        this.autenticacao = autenticacao;
        this.dadosAgendamento = dadosAgendamento;
    }
}
