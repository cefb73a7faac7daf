/*
 * Mutable Gson bean holding a client's code, whether the client receives the boleto by e-mail, the
 * e-mail types and the main e-mail, each mapped to a capitalized JSON key.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosClienteEmailBoleto implements Serializable {

    /**
     * A code that is never set stays 0 and is still written out, since a primitive field cannot be
     * null.
     */
    @SerializedName("CodigoCliente")
    private long codigoCliente;
    /**
     * Stays false until set; the getter uses the JavaBean "is" prefix for booleans.
     */
    @SerializedName("ReceberBoletoEmail")
    private boolean receberBoletoEmail;
    @SerializedName("TiposEmail")
    private String tiposEmail;
    @SerializedName("EmailPrincipal")
    private String emailPrincipal;

    public long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public boolean isReceberBoletoEmail() {
        return receberBoletoEmail;
    }

    public void setReceberBoletoEmail(boolean receberBoletoEmail) {
        this.receberBoletoEmail = receberBoletoEmail;
    }

    public String getTiposEmail() {
        return tiposEmail;
    }

    public void setTiposEmail(String tiposEmail) {
        this.tiposEmail = tiposEmail;
    }

    public String getEmailPrincipal() {
        return emailPrincipal;
    }

    public void setEmailPrincipal(String emailPrincipal) {
        this.emailPrincipal = emailPrincipal;
    }
}
