/*
 * Carries one string, which Gson writes under "CodigoConfirmacao". It is the innermost level of
 * the request that ValidarCodigoConfirmacaoElementoJson and EnvelopeValidarCodigoConfirmacao wrap.
 */
package com.qualato.central.Model.validarcodigoconfirmacao;

import com.google.gson.annotations.SerializedName;

public class DadosValidarCodigoConfirmacao {

    public DadosValidarCodigoConfirmacao(String codigoConfirmacao) {
        this.codigoConfirmacao = codigoConfirmacao;
    }

    @SerializedName("CodigoConfirmacao")
    private String codigoConfirmacao;

    public String getCodigoConfirmacao() {
        return codigoConfirmacao;
    }

    public void setCodigoConfirmacao(String codigoConfirmacao) {
        this.codigoConfirmacao = codigoConfirmacao;
    }
}
