package com.qualato.central.Model.EnviaAvisoPagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Places the payment notice under the operation key "EnviarAvisoPagamento".
 */
public class EnvelopeEnviarAvisoPagamento {

    @SerializedName("EnviarAvisoPagamento")
    private EnviarAvisoPagamento enviarAvisoPagamento;

    public EnvelopeEnviarAvisoPagamento(EnviarAvisoPagamento enviarAvisoPagamento) {
        this.enviarAvisoPagamento = enviarAvisoPagamento;
    }
}
