/*
 * Outer body that nests a schedule change under the key alterarAgendamento, which starts in lower
 * case, unlike the login and payment envelopes.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.SerializedName;

public class EnvAlterarAgendamento {

    @SerializedName("alterarAgendamento")
    private AlterarAgendamento alterarAgendamento;

    public EnvAlterarAgendamento(AlterarAgendamento alterarAgendamento) {
        this.alterarAgendamento = alterarAgendamento;
    }
}
