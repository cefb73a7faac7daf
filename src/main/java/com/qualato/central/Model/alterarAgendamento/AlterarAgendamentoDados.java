/*
 * Holds the service number and the requested new time, written with the snake_case keys
 * atendimento and novo_agendamento.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AlterarAgendamentoDados {
    @SerializedName("atendimento")
    private int atendimento;

    /**
     * The Expose annotation only takes effect when Gson is set to skip unannotated fields, and
     * then only this field would be written.
     */
    @Expose
    @SerializedName("novo_agendamento")
    private String novoAgendamento;

    public AlterarAgendamentoDados(int atendimento, String novoAgendamento) {
        this.atendimento = atendimento;
        this.novoAgendamento = novoAgendamento;
    }
}
