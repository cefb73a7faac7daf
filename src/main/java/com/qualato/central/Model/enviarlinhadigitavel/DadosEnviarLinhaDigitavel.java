/*
 * Data block for the EnviaLinhaDigitavel request. Gson writes the sequence as "Sequencia", the due
 * date as "Vencimento", the recipient as "Destinatario" and the send option as "Enviar", each a
 * plain value with a getter and a setter.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;

public class DadosEnviarLinhaDigitavel {

    @SerializedName("Sequencia")
    private long sequencia;

    /**
     * The due date is kept as a String; no date format is checked or converted here.
     */
    @SerializedName("Vencimento")
    private String vencimento;

    /**
     * The Java field is telCelular but the JSON key is "Destinatario", so search by the key when
     * tracing what the server receives.
     */
    @SerializedName("Destinatario")
    private String telCelular;

    @SerializedName("Enviar")
    private String enviar;

    public DadosEnviarLinhaDigitavel(long sequencia, String vencimento, String telCelular, String enviar) {
        this.sequencia = sequencia;
        this.vencimento = vencimento;
        this.telCelular = telCelular;
        this.enviar = enviar;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public String getTelCelular() {
        return telCelular;
    }

    public void setTelCelular(String telCelular) {
        this.telCelular = telCelular;
    }

    public String getEnviar() {
        return enviar;
    }

    public void setEnviar(String enviar) {
        this.enviar = enviar;
    }
}
