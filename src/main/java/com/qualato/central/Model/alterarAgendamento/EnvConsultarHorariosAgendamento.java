/*
 * Outer body that nests a slot lookup under the lower-case key consultarHorariosAgendamento. It
 * has no getter, so the wrapped request is reached only through serialization.
 */
package com.qualato.central.Model.alterarAgendamento;

import com.google.gson.annotations.SerializedName;

public class EnvConsultarHorariosAgendamento {

    @SerializedName("consultarHorariosAgendamento")
    private ConsultarHorariosAgendamento consultarHorariosAgendamento;

    public EnvConsultarHorariosAgendamento(ConsultarHorariosAgendamento consultarHorariosAgendamento) {
        this.consultarHorariosAgendamento = consultarHorariosAgendamento;
    }
}
