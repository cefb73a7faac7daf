package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;

/**
 * Boleto to send as PDF and the email address it goes to.
 */
public class DadosBoleto {

    @SerializedName("Sequencia")
    private long sequencia;

    @SerializedName("Destinatario")
    private String destinatario;

    public DadosBoleto(long sequencia, String destinatario) {
        this.sequencia = sequencia;
        this.destinatario = destinatario;
    }
}
