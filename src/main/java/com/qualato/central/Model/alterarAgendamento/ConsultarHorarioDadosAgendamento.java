/*
 * Holds the service number and the desired time for a slot lookup, sent as atendimento and
 * agendamento_desejado. The time is a plain string that is not checked here.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultarHorarioDadosAgendamento {
    @SerializedName("atendimento")
    private int atendimento;

    /**
     * As with the schedule change data, Expose matters only when Gson is set to drop fields that
     * lack it.
     */
    @Expose
    @SerializedName("agendamento_desejado")
    private String agendamentoDesejado;

    public ConsultarHorarioDadosAgendamento(int atendimento, String agendamentoDesejado) {
        this.atendimento = atendimento;
        this.agendamentoDesejado = agendamentoDesejado;
    }
}
